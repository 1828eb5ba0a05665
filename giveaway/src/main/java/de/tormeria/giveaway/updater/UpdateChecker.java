package de.tormeria.giveaway.updater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks Spigot's update service for the latest version of a resource. The system property
 * giveaway.updateUrl points it at another address.
 */
public class UpdateChecker {
	
	private final JavaPlugin plugin;
	private final int resourceId;
	
	public UpdateChecker(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}
	
	/**
	 * True when the service names another version than the plugin's own. Errors go to the caller.
	 */
	public boolean checkForUpdates() throws IOException {
		URL url = new URL(System.getProperty("giveaway.updateUrl", "https://api.spigotmc.org/legacy/update.php") + "?resource=" + resourceId);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
			return !plugin.getDescription().getVersion().equals(in.readLine());
		}
	}

}
