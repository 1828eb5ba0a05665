/*
 * Handles the giveall command for players who hold the permission node read from the config. The
 * stack in the sender's hand is added to every online player's inventory, the sender's own
 * included, and each receiver gets the configured notice. The sender's hand is left as it was.
 */
package de.tormeria.giveaway.command;

import de.tormeria.giveaway.main.Files;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Giveall_CMD implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			// Console and other non-player senders get false.
			return false;
		}
		
		Player p = (Player)sender;
		
			if (cmd.getName().equalsIgnoreCase("giveall")) {
				if (p.hasPermission(ChatColor.translateAlternateColorCodes('&', Files.config.getString("permissions.GiveallCMD")))) {
					for (Player all : Bukkit.getOnlinePlayers()) {
						all.getInventory().addItem(p.getItemInHand());
						all.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GiveallCommand.Giveall")));
					}
					return true;
				}
		}
		
		return false;
	}

}
