/*
 * Bukkit plugin entry point: on enable it prepares the Files helper with this plugin, binds six
 * chat commands to their executors, starts metrics, then runs an update check whose failure
 * disables the plugin; enable and disable both log to standard output.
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

public class Main extends JavaPlugin {

    public static Main plugin;

    public void onEnable() {

        // Called before any executor is bound, including the Files instance registered below.
        Files.base(this);

        // Each name must be declared in the plugin descriptor; otherwise getCommand returns null
        // and setExecutor throws.
        getCommand("giveaway").setExecutor(new Giveaway_CMD());
        getCommand("giveaways").setExecutor(new Files());
        getCommand("random").setExecutor(new Random_CMD());
        getCommand("giveall").setExecutor(new Giveall_CMD());
        getCommand("rename").setExecutor(new Rename_CMD());
        getCommand("setlore").setExecutor(new SetLore_CMD());

        new Metrics(this);

        try {
            Bukkit.getConsoleSender().sendMessage("§aChecking for updates...");
            UpdateChecker updater = new UpdateChecker(this, 87075);
            if (updater.checkForUpdates()) {
                Bukkit.getConsoleSender().sendMessage("§cA new version is available. Download at: §ahttps://www.spigotmc.org/resources/%E2%AD%90-advancedgiveaways-everything-configurable-%E2%AD%90.87075/");
                Bukkit.getConsoleSender().sendMessage("§eCurrent version: "+ ChatColor.GREEN + this.getDescription().getVersion());
            } else {
                Bukkit.getConsoleSender().sendMessage("§aNo new version available. You are using the latest version.");
            }
        } catch (Exception e) {
            // Any exception from the checker, not only a newer version, lands here and disables
            // the plugin, yet onEnable still runs on to the log lines below.
            Bukkit.getConsoleSender().sendMessage("§cCould not proceed update-checking, plugin disabled!");
            Bukkit.getPluginManager().disablePlugin(this);
        }

        System.out.println("[AdvancedGiveaways] Plugin enabled!");
        System.out.println("[AdvancedGiveaways] Thanks for downloading the Plugin!");
    }

    public void onDisable() {
        System.out.println("[AdvancedGiveaways] Plugin disabled!");
    }

}
