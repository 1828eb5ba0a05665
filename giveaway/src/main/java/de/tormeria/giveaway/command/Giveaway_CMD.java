/*
 * Handles the giveaway command: with the single argument create, a permitted player starts a
 * giveaway of the stack in hand through GiveawayHandler, and otherwise the current giveaway's item
 * and amount are shown using the announcement lines from the messages file. Whether a giveaway is
 * running is read from the static flag GiveawayHandler.isGiveaway, which the handler sets on start
 * and clears after the draw.
 */
package de.tormeria.giveaway.command;

import de.tormeria.giveaway.main.Files;
import de.tormeria.giveaway.util.GiveawayHandler;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Giveaway_CMD implements CommandExecutor {
	
    List<String> GiveawayAnnouncement = Files.messages.getStringList("GiveawayMessages.GiveawayAnnouncement");
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player)sender;
		
		// Exactly one argument selects create or info; no arguments or more than one fall to the
		// final else, which also shows the info.
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("create")) {
				if (p.hasPermission(ChatColor.translateAlternateColorCodes('&', Files.config.getString("permissions.GiveawayCMD")))) {
					
					// The starter is removed from the entrant list, so with only one player online
					// nobody could win.
					if (Bukkit.getServer().getOnlinePlayers().size() > 1) {
								
								if (!GiveawayHandler.isGiveaway) {
									// An empty hand has no item meta, so this catches it before a
									// giveaway of nothing starts.
									if (p.getItemInHand().getItemMeta() == null) {
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.NoItemInHand")));
									} else {
										if (p.getItemInHand() != null) {
											GiveawayHandler.startHandGAW(p);
										}
									}
									
								} else {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.GiveawayAlreadyInProgress")));
								}
						
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.TooLowPlayers")));
					}
					
					
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.NoPerms")));
				}
			
			
		} else if ((args[0].equalsIgnoreCase("info")) || (args[0].equalsIgnoreCase("infos"))) {
			if (GiveawayHandler.isGiveaway) {
		
				ItemStack win = GiveawayHandler.win;
				int count = win.getAmount();
				String name = "";
				// The item's custom display name wins; without one, the material's enum name such
				// as DIAMOND is used.
				if (win.getItemMeta().getDisplayName() != null) {
				name = win.getItemMeta().getDisplayName();
				} else {
					name = win.getType().name();
				}
				
				for (String GiveawayAnnouncement : Files.messages.getStringList("GiveawayMessages.GiveawayAnnouncement")) {
					GiveawayAnnouncement.replace("%number%", Integer.toString(count)).replace("%itemname%", name);
					// Placeholders are filled per line after colour translation: a prize of 16
					// diamonds turns %number% into 16 and %itemname% into DIAMOND.
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', GiveawayAnnouncement).replace("%number%", Integer.toString(count)).replace("%itemname%", name));
				}
				
			} else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.NoGiveawayAtTheMoment")));
			}
			
			
			
		}
	} else {
		
		if (GiveawayHandler.isGiveaway) {
			
			ItemStack win = GiveawayHandler.win;
			int count = win.getAmount();
			String name = "";
			if (win.getItemMeta().getDisplayName() != null) {
			name = win.getItemMeta().getDisplayName();
			} else {
				name = win.getType().name();
			}
			
			for (String GiveawayAnnouncement : Files.messages.getStringList("GiveawayMessages.GiveawayAnnouncement")) {
				GiveawayAnnouncement.replace("%number%", Integer.toString(count)).replace("%itemname%", name);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', GiveawayAnnouncement).replace("%number%", Integer.toString(count)).replace("%itemname%", name));
			}
			
		} else {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GeneralMessages.NoGiveawayAtTheMoment")));
		}
		
		
	}

	// Player senders always get true here, so Bukkit never prints the command's usage for them.
	return true;
}
}
