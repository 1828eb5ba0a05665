package org.bukkit;

/** Stand-in for the Bukkit item types: an empty hand and a few items to give away. */
public enum Material {
    AIR, DIAMOND, DIAMOND_SWORD
}
