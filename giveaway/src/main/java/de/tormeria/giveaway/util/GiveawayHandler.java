/*
 * Holds the running giveaway as static state shared with the command classes: the prize stack, the
 * entrant list, a running flag and the countdown. startHandGAW sets the prize from the starter's
 * hand, enters every other online player and schedules a once-a-second task. That task counts
 * down, shows titles and optional sounds at fixed points, and then calls endGiveaway. endGiveaway
 * draws a random online entrant, gives the prize and announces the result. The flag and entrant
 * list are reset after the draw so a new giveaway can be started.
 */
package de.tormeria.giveaway.util;

import de.tormeria.giveaway.main.Files;
import de.tormeria.giveaway.main.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveawayHandler {
	
	List<String> GiveawayAnnouncement = Files.messages.getStringList("GiveawayMessages.GiveawayAnnouncement");
	List<String> GiveawayEnd = Files.messages.getStringList("GiveawayMessages.GiveawayEnd");
	/**
	 * Entrants for the current giveaway; filled at start, pruned of offline players before the
	 * draw and cleared afterwards.
	 */
	public static ArrayList<Player> giveaway = new ArrayList<>();
	/**
	 * The prize stack, read by the info command and handed to the winner.
	 */
	public static ItemStack win = null;
	public static boolean isGiveaway = false;
	/**
	 * Seconds left in the countdown; cd holds the scheduler task id needed to cancel it.
	 */
	public static int cdt;
	public static int cd;
	
	/**
	 * Only raises the flag and prints a fixed announcement with the given type and count; it sets
	 * no prize and schedules no draw.
	 */
	@SuppressWarnings("deprecation")
	public static void startGiveaway(final String type, final int count) {
		
		
		isGiveaway = true;
		
		for (Player all : Bukkit.getOnlinePlayers()) {
			all.playSound(all.getLocation(), Sound.WITHER_DEATH, 1, 1);
			all.sendMessage("§8§m---------------------------------------");
			all.sendMessage("\t\t  §6§lNEUES GIVEAWAY");
			all.sendMessage("");
			all.sendMessage("§8» §7Es wird verlost §8× §e§l"+count+"x "+type);
			all.sendMessage("§8» §7Um Teil zu nehmen, tippe §e§l/Giveaway enter.");
			all.sendMessage("§8» §7Für weiter Infos, tippe §e§l/Giveaway Infos.");
			all.sendMessage("");
			all.sendMessage("§8§m---------------------------------------");
		}

		
	}
	
	@SuppressWarnings("deprecation")
	public static void startHandGAW(final Player p) {
		
		isGiveaway = true;
		// The prize is the stack object taken from the starter's hand; its amount gives %number%,
		// and %itemname% uses the material name here, not the display name.
		win = p.getItemInHand();
		final int count = win.getAmount();
		String name = "";
		if (p.getItemInHand() != null) {
		name = win.getType().name();
		}
		
		for (Player all : Bukkit.getOnlinePlayers()) {
			
			// Every online player is entered automatically and gets the announcement; there is no
			// separate join step.
			giveaway.add(all);
			
			for (String GiveawayAnnouncement : Files.messages.getStringList("GiveawayMessages.GiveawayAnnouncement")) {
				GiveawayAnnouncement.replace("%number%", Integer.toString(count)).replace("%itemname%", name);
				all.sendMessage(ChatColor.translateAlternateColorCodes('&', GiveawayAnnouncement).replace("%number%", Integer.toString(count)).replace("%itemname%", name));
			}
		}
		// The starter is taken out after the loop so they cannot win their own item; this is why
		// the command requires more than one player online.
		giveaway.remove(p);

		
		// countdown in seconds, ticked once per second
		cdt = 5*60;
		// The first run comes after 20 ticks and then every 20 ticks, once a second at 20 TPS. cdt
		// starts at 300, so the first tick leaves 299 and the draw happens five minutes after
		// start.
		cd = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(Main.class), new Runnable() {
				
			@Override
			public void run() {
				// Decremented before the checks, so with cdt at 1 this run reaches 0 and draws.
				cdt--;
				if (cdt <= 0) {
					// The task is cancelled before the draw so the countdown stops even when
					// endGiveaway throws.
					Bukkit.getScheduler().cancelTask(cd);
					try {
						endGiveaway();
					} finally {
						// Reset even when the draw fails, so a new giveaway can start.
						isGiveaway = false;
						giveaway.clear();
					}
				}
				
				// Titles go out at 120, 60, 30, 10, 3, 2 and 1 seconds left; the sound name is
				// read from the config on each use and passed to Sound.valueOf, which throws for a
				// name that is not a Sound constant.
				if (cdt == 2*60) {
					
					for (Player all : Bukkit.getOnlinePlayers()) {
						if (Files.config.getBoolean("5MinuteGiveaway.EnableSound")) {
							all.playSound(all.getLocation(), Sound.valueOf(Files.config.getString("5MinuteGiveaway.Sound")), 2, 2);
							}
						all.sendTitle(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GiveawayMessages.Giveaway2MinutesLeft")), null);
						}
				}
				if (cdt == 60) {
					
					for (Player all : Bukkit.getOnlinePlayers()) {
						if (Files.config.getBoolean("5MinuteGiveaway.EnableSound")) {
							all.playSound(all.getLocation(), Sound.valueOf(Files.config.getString("5MinuteGiveaway.Sound")), 2, 2);
							}
						all.sendTitle(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GiveawayMessages.Giveaway1MinutesLeft")), null);
						}
				}
				if (cdt == 30) {
					
					for (Player all : Bukkit.getOnlinePlayers()) {
						if (Files.config.getBoolean("5MinuteGiveaway.EnableSound")) {
							all.playSound(all.getLocation(), Sound.valueOf(Files.config.getString("5MinuteGiveaway.Sound")), 2, 2);
							}
						all.sendTitle(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GiveawayMessages.Giveaway30SecondsLeft")), null);
						}
				}
				if (cdt == 10) {
					
					for (Player all : Bukkit.getOnlinePlayers()) {
						if (Files.config.getBoolean("5MinuteGiveaway.EnableSound")) {
							all.playSound(all.getLocation(), Sound.valueOf(Files.config.getString("5MinuteGiveaway.Sound")), 2, 2);
							}
						all.sendTitle(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GiveawayMessages.Giveaway10SecondsLeft")), null);
						}
				}
				if (cdt == 3) {
					
					for (Player all : Bukkit.getOnlinePlayers()) {
						if (Files.config.getBoolean("5MinuteGiveaway.EnableSound")) {
							all.playSound(all.getLocation(), Sound.valueOf(Files.config.getString("5MinuteGiveaway.Sound")), 2, 2);
							}
						all.sendTitle(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GiveawayMessages.Giveaway3SecondsLeft")), null);
						}
				}
				if (cdt == 2) {
					
					for (Player all : Bukkit.getOnlinePlayers()) {
						if (Files.config.getBoolean("5MinuteGiveaway.EnableSound")) {
							all.playSound(all.getLocation(), Sound.valueOf(Files.config.getString("5MinuteGiveaway.Sound")), 2, 2);
							}
						all.sendTitle(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GiveawayMessages.Giveaway2SecondsLeft")), null);
						}
				}
				if (cdt == 1) {
					
					for (Player all : Bukkit.getOnlinePlayers()) {
						if (Files.config.getBoolean("5MinuteGiveaway.EnableSound")) {
							all.playSound(all.getLocation(), Sound.valueOf(Files.config.getString("5MinuteGiveaway.Sound")), 2, 2);
							}
						all.sendTitle(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GiveawayMessages.Giveaway1SecondsLeft")), null);
						}
						return;
				}
				}

		}, 20, 20);
	}
	
	/**
	 * Draws uniformly among the remaining entrants and gives the winner the prize, plus optional
	 * XP levels and a sound. Every online player then gets the end lines with %number%, %itemname%
	 * and %winner% filled in.
	 */
	@SuppressWarnings("deprecation")
	public static void endGiveaway() {
		
		// Only entrants still online are drawn; nextInt(0) throws on none.
		giveaway.removeIf(entrant -> !entrant.isOnline());
		Player winner = giveaway.get(new Random().nextInt(giveaway.size()));
		int count = win.getAmount();
		
		winner.getInventory().addItem(win);
		if (Files.config.getBoolean("5MinuteGiveaway.EnableSound")) {
		winner.playSound(winner.getLocation(), Sound.valueOf(Files.config.getString("5MinuteGiveaway.WinnerSound")), 2, 2);
		}
		if (Files.config.getBoolean("5MinuteGiveaway.GiveWinnerXP")) {
		// Levels come from 5MinuteGiveaway.XPLevel and are added to the winner's current level.
		winner.giveExpLevels(Files.config.getInt("5MinuteGiveaway.XPLevel"));
		}
		winner.sendTitle(ChatColor.translateAlternateColorCodes('&', Files.messages.getString("GiveawayMessages.YouHaveWon")), null);
		
		String name = "";
		// Here the display name is preferred, unlike the announcement at start, so a renamed stack
		// shows its custom name.
		if (win.getItemMeta().getDisplayName() != null) {
		name = win.getItemMeta().getDisplayName();
		} else {
			name = win.getType().name();
		}
		
		for (Player all : Bukkit.getOnlinePlayers()) {
			
			for (String GiveawayEnd : Files.messages.getStringList("GiveawayMessages.GiveawayEnd")) {
				GiveawayEnd.replace("%number%", Integer.toString(count)).replace("%itemname%", name);
				GiveawayEnd.replace("%winner%", winner.getName());
				// %winner% takes the account name from getName, not the display name used by the
				// random command.
				all.sendMessage(ChatColor.translateAlternateColorCodes('&', GiveawayEnd).replace("%number%", Integer.toString(count)).replace("%itemname%", name).replace("%winner%", winner.getName()));
		}
	}
}
}
