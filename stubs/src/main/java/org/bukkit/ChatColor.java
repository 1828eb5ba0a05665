package org.bukkit;

import java.util.regex.Pattern;

/** Stand-in for the Bukkit API's chat colours: the one constant the plug-in names and the '&' translation. */
public enum ChatColor {
    GREEN;

    @Override
    public String toString() {
        return "§a";
    }

    /** The given character followed by a colour or format code becomes '§' and that code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "(?i)([0-9a-fk-or])").matcher(textToTranslate)
                .replaceAll(code -> "§" + code.group(1).toLowerCase());
    }
}
