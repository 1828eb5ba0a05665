/*
 * Checks run in a fixed order (sender type, permission, arguments, held item), and each failure
 * replies with a messages.yml key and stops. Only when all pass does apply change the fetched
 * meta, which is then set back on the stack. The constructor arguments pick the config path of the
 * permission and the success message key, so a subclass changes those and apply alone.
 */
package de.tormeria.giveaway.command;

import de.tormeria.giveaway.main.Files;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Sets the display name of the sender's held item to the words given, '&' colour codes translated.
 * SetLore_CMD reuses the checks for the lore.
 */
public class Rename_CMD implements CommandExecutor {
	
	private final String permission;
	private final String doneMessage;
	
	public Rename_CMD() {
		this("permissions.RenameCMD", "RenameCommand.Renamed");
	}
	
	Rename_CMD(String permission, String doneMessage) {
		this.permission = permission;
		this.doneMessage = doneMessage;
	}
	
	void apply(ItemMeta meta, String text) {
		meta.setDisplayName(text);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Non-player senders have no held item, so they are turned away.
		if (!(sender instanceof Player)) {
			// Returning false makes Bukkit show the command's usage text from plugin.yml rather
			// than a plug-in message.
			return false;
		}
		
		Player p = (Player)sender;
		
		// The permission name itself is read from config.yml at the path given to the constructor.
		if (!p.hasPermission(ChatColor.translateAlternateColorCodes('&', Files.config.getString(permission)))) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.NoPerms")));
			return true;
		}
		if (args.length == 0) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.WrongUsage")));
			return true;
		}
		
		ItemStack item = p.getItemInHand();
		ItemMeta meta = item.getItemMeta();
		// An empty hand yields no meta, and that is how a missing item is detected.
		if (meta == null) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.NoItemInHand")));
			return true;
		}
		apply(meta, ChatColor.translateAlternateColorCodes('&', String.join(" ", args)));
		// Without this the change stays on the fetched meta and the held stack keeps its old name
		// and lore.
		item.setItemMeta(meta);
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString(doneMessage)));
		return true;
	}

}
