package de.tormeria.giveaway.main;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the statistics class that plug-ins embed: its service can't be reached, so it collects and sends nothing. */
public class Metrics {

    public Metrics(JavaPlugin plugin) {
    }
}
