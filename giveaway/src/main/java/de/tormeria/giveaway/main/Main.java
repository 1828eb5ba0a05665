/*
 * Plugin entry point: on enable it loads the config and message files, binds each command to its
 * executor, starts metrics and runs an update check, disabling itself if that check throws.
 */
package de.tormeria.giveaway.main;

import de.tormeria.giveaway.command.Giveall_CMD;
import de.tormeria.giveaway.command.Giveaway_CMD;
import de.tormeria.giveaway.command.Random_CMD;
import de.tormeria.giveaway.command.Rename_CMD;
import de.tormeria.giveaway.command.SetLore_CMD;
import de.tormeria.giveaway.updater.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	public static Main plugin;

	@Override
	public void onEnable() {

		// Must run first: Giveaway_CMD reads Files.messages in a field initializer when it is
		// built on the next line, and every executor reads the files when run.
		Files.base(this);
		getCommand("giveaway").setExecutor(new Giveaway_CMD());
		// The giveaways command is handled by Files itself.
		getCommand("giveaways").setExecutor(new Files());
		getCommand("random").setExecutor(new Random_CMD());
		getCommand("giveall").setExecutor(new Giveall_CMD());
		getCommand("rename").setExecutor(new Rename_CMD());
		getCommand("setlore").setExecutor(new SetLore_CMD());
		
		new Metrics(this);
		
		// Any exception thrown while building or running the update check ends in the catch below.
		try {
			Bukkit.getConsoleSender().sendMessage("§aChecking for updates...");
			UpdateChecker updater = new UpdateChecker(this, 87075);
			if(updater.checkForUpdates()) {
				Bukkit.getConsoleSender().sendMessage("§cA new version is available. Download at: §ahttps://www.spigotmc.org/resources/%E2%AD%90-advancedgiveaways-everything-configurable-%E2%AD%90.87075/");
				Bukkit.getConsoleSender().sendMessage("§eCurrent version: " + ChatColor.GREEN + this.getDescription().getVersion());
			} else {
				Bukkit.getConsoleSender().sendMessage("§aNo new version available. You are using the latest version.");
			}
		} catch(final Exception e) {
			Bukkit.getConsoleSender().sendMessage("§cCould not proceed update-checking, plugin disabled!");
			// A disabled plugin stops here, so the enable messages below are not printed.
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
			

		System.out.println("[AdvancedGiveaways] Plugin enabled!");
		System.out.println("[AdvancedGiveaways] Thanks for buying the plugin!");

	}

	@Override
	public void onDisable() {

		System.out.println("[AdvancedGiveaways] Plugin disabled!");

		}
	
}
