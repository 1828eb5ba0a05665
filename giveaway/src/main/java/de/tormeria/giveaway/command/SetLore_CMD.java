package de.tormeria.giveaway.command;

import java.util.Arrays;

import org.bukkit.inventory.meta.ItemMeta;

/**
 * Sets the lore of the sender's held item to one line of the words given, '&' colour codes
 * translated.
 */
public class SetLore_CMD extends Rename_CMD {
	
	public SetLore_CMD() {
		super("permissions.SetLoreCMD", "SetLoreCommand.LoreSet");
	}
	
	@Override
	void apply(ItemMeta meta, String text) {
		meta.setLore(Arrays.asList(text));
	}

}
