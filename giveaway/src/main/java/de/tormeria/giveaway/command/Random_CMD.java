/*
 * Handles the random command: a sender with the configured permission and no arguments gets one
 * online player picked at random, and that player's display name is broadcast to everyone between
 * blank lines.
 */
package de.tormeria.giveaway.command;

import de.tormeria.giveaway.main.Files;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Random_CMD implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("random")) {
			// Unlike the other commands, console senders pass through here, since only the
			// permission is checked.
			if (!sender.hasPermission(ChatColor.translateAlternateColorCodes('&', Files.config.getString("permissions.RandomCMD")))) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.NoPerms")));
				
				return true;
		}
			if (args.length != 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.WrongUsage")));
				
				return true;
			}
			
			// The index falls in [0, size), so at least one player must be online.
			if (Bukkit.getOnlinePlayers().isEmpty()) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.TooLowPlayers")));
				return true;
			}
			int random = new Random().nextInt(Bukkit.getOnlinePlayers().size());
			// The online collection is copied to an array and indexed, so each online player has
			// the same chance; with three online, nextInt(3) yields 0, 1 or 2.
			Player picked = (Player) Bukkit.getOnlinePlayers().toArray()[random];
			
			// The three blank lines before and after set the result apart in chat.
			Bukkit.broadcastMessage("");
			Bukkit.broadcastMessage("");
			Bukkit.broadcastMessage("");
			Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("RandomCommand.PlayerPicked")).replace("%playername%", picked.getDisplayName()));
			Bukkit.broadcastMessage("");
			Bukkit.broadcastMessage("");
			Bukkit.broadcastMessage("");
			
		}
			return true;
}
}
