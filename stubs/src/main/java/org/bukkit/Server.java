/*
 * The constructor registers itself with Bukkit, creates the named players and loads and enables
 * the plug-in. After that, run takes one console line at a time, and tick advances a counter and
 * runs each due repeating task in the order it was scheduled. Unlike Bukkit, where Server is an
 * interface, this is a class the tests construct directly, and only repeating tasks can be
 * scheduled.
 */
package org.bukkit;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft 1.8 server with the Bukkit API, run as a console that loads one plug-in,
 * runs 20 ticks a second and takes the console lines that README.md lists. It is also the console
 * sender, the plug-in manager and the scheduler.
 */
public class Server implements CommandSender {

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
    private final JavaPlugin plugin;
    private long currentTick;
    private int lastTaskId;
    private boolean running = true;

    /** Loads the plug-in whose plugin.yml the class loader holds, with its data folder in the given folder, and enables it. */
    public Server(ClassLoader loader, File folder, String... playerNames) throws ReflectiveOperationException {
        Bukkit.server = this;
        for (String name : playerNames) {
            players.put(name, new Player(name));
        }
        plugin = JavaPlugin.load(loader, folder);
        plugin.setEnabled(true);
    }

    /** Arguments: the plug-in jar, then the names of the players online. */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        File jar = new File(args[0]).getAbsoluteFile();
        Server server = new Server(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()),
                jar.getParentFile(), Arrays.copyOfRange(args, 1, args.length));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        new Thread(() -> {
            Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
            while (in.hasNextLine()) {
                lines.add(in.nextLine());
            }
            lines.add("stop");
        }).start();
        while (server.running) {
            for (String line; server.running && (line = lines.poll()) != null; ) {
                server.run(line);
            }
            server.tick();
            Thread.sleep(50);
        }
        System.exit(0);
    }

    /** Runs one console line; an error is printed and the server goes on. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0])) {
                dispatch(players.get(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
            } else if (words[0].equals("give")) {
                players.get(words[1]).getInventory().add(new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
            } else if (words[0].equals("quit")) {
                players.remove(words[1]);
            } else if (words[0].equals("op")) {
                players.get(words[1]).op = true;
            } else if (words[0].equals("inv")) {
                players.get(words[1]).getInventory().forEach(item -> System.out.println(words[1] + ": " + item));
            } else if (words[0].equals("stop")) {
                plugin.setEnabled(false);
                running = false;
            } else if (!words[0].isEmpty()) {
                dispatch(this, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        } catch (Exception e) {
            System.out.println("Error in '" + line + "': " + e);
        }
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        Command command = plugin.getCommand(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + label);
        } else if (!plugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "': plugin " + plugin.getDescription().getName() + " is disabled");
        } else {
            command.execute(sender, label, args);
        }
    }

    /** Advances one tick and runs the scheduled tasks that are due. */
    public void tick() {
        currentTick++;
        for (Map.Entry<Integer, Runnable> entry : new ArrayList<>(tasks.entrySet())) {
            try {
                if (tasks.containsKey(entry.getKey())) {
                    entry.getValue().run();
                }
            } catch (RuntimeException e) {
                System.out.println("Task #" + entry.getKey() + " failed: " + e);
            }
        }
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public int scheduleSyncRepeatingTask(JavaPlugin owner, Runnable task, long delay, long period) {
        long[] nextRun = {currentTick + delay};
        tasks.put(++lastTaskId, () -> {
            if (nextRun[0] <= currentTick) {
                nextRun[0] += period;
                task.run();
            }
        });
        return lastTaskId;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void disablePlugin(JavaPlugin target) {
        target.setEnabled(false);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
