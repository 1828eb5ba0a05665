package org.bukkit.entity;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a Bukkit player at the stand-in console: an op has every permission, other players
 * none. What the player sees, hears and receives is printed after the player's name.
 */
public class Player implements CommandSender {

    private final String name;
    private final Inventory inventory = new Inventory();
    public boolean op;

    public Player(String name) {
        this.name = name;
    }

    /** The player's stacks; the first one is held in hand. */
    public class Inventory extends ArrayList<ItemStack> {

        public void addItem(ItemStack... items) {
            for (ItemStack item : items) {
                add(item.clone());
                sendMessage("(received " + item + ")");
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("(sound " + sound + ")");
    }

    public void sendTitle(String title, String subtitle) {
        sendMessage("(title) " + title);
    }

    public void giveExpLevels(int amount) {
        sendMessage("(+" + amount + " levels)");
    }

    public ItemStack getItemInHand() {
        return inventory.isEmpty() ? new ItemStack(Material.AIR, 0) : inventory.get(0);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
