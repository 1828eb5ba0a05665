package org.bukkit;

/** Stand-in for the Bukkit 1.8 sounds that the plug-in and its config.yml name. */
public enum Sound {
    WITHER_DEATH, NOTE_PLING, LEVEL_UP
}
