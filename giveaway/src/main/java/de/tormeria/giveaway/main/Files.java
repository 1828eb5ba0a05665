/*
 * Keeps both loaded configurations in static fields that the command classes read directly, and
 * base replaces both together, so a reload affects every later lookup without a restart. The
 * reload subcommand checks its permission, read from config.yml, before it looks at the arguments.
 * Its reply is read from the newly loaded messages.
 */
package de.tormeria.giveaway.main;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds config.yml and messages.yml from the data folder, and handles /giveaways reload.
 */
public class Files implements CommandExecutor {
	
	public static YamlConfiguration config;
	public static YamlConfiguration messages;
	
	/**
	 * Copies both files from the jar into the data folder where they are missing, then loads them.
	 */
	public static void base(Main plugin) {
		config = load(plugin, "config.yml");
		messages = load(plugin, "messages.yml");
	}
	
	private static YamlConfiguration load(Main plugin, String name) {
		File file = new File(plugin.getDataFolder(), name);
		// saveResource is skipped for an existing file, so edits in the data folder survive a
		// start or a reload.
		if (!file.exists()) {
			plugin.saveResource(name, false);
		}
		return YamlConfiguration.loadConfiguration(file);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!sender.hasPermission(ChatColor.translateAlternateColorCodes('&', config.getString("permissions.GiveawaysCMD")))) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("GeneralMessages.NoPerms")));
			return true;
		}
		// The only accepted form is exactly one argument equal to reload, in any case. For
		// example, /giveaways load or /giveaways reload now both get the usage message.
		if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("GeneralMessages.WrongUsage")));
			return true;
		}
		
		base(Main.getPlugin(Main.class));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("GiveawaysCommand.Reloaded")));
		return true;
	}

}
