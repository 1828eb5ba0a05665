package org.bukkit;

/** Stand-in for a Bukkit location: the stand-in world has no places. */
public class Location {
}
