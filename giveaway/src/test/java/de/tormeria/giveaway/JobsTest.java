/*
 * Starts the plug-in on the test Server in a temporary folder, with the update check pointed at a
 * local HTTP server, then feeds in console lines and ticks and asserts on the printed text. start,
 * run and tick each clear the captured output first, so each returns only what its own step
 * printed. After each test, restore puts stdout back and resets GiveawayHandler's static fields,
 * which outlive one Server.
 */
package de.tormeria.giveaway;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import de.tormeria.giveaway.util.GiveawayHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.UpdateServer;

/** The plug-in's jobs, run at the stand-in console as players and the console would. */
class JobsTest {

    static final String NO_PERMS = "§8» §cDazu hast du keine Rechte.", WRONG_USAGE = "§8» §cFalsche Benutzung dieses Befehls.";
    /**
     * Maps resource id to the version the update server answers. It is mutable so a test can
     * change the answer before a start.
     */
    static final Map<String, String> versions = new HashMap<>(Map.of("87075", "1.0"));
    static final PrintStream stdout = System.out;
    static HttpServer updates;
    static String updateUrl;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    @TempDir
    File dir;
    Server server;

    @BeforeAll
    static void serveUpdates() throws Exception {
        // Port 0 lets the system pick a free port, and updateUrl is built from the port actually
        // bound.
        updates = UpdateServer.start(0, versions);
        updateUrl = "http://127.0.0.1:" + updates.getAddress().getPort() + "/";
    }

    @AfterAll
    static void stopUpdates() {
        updates.stop(0);
    }

    @AfterEach
    void restore() {
        System.setOut(stdout);
        GiveawayHandler.isGiveaway = false;
        GiveawayHandler.giveaway.clear();
    }

    String start(String... players) throws Exception {
        // The property is set before the Server is built so the update check reads the local
        // address. The return value is everything printed while enabling.
        System.setProperty("giveaway.updateUrl", updateUrl);
        out.reset();
        System.setOut(new PrintStream(out, true, UTF_8));
        server = new Server(getClass().getClassLoader(), dir, players);
        return out.toString(UTF_8);
    }

    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString(UTF_8);
    }

    String tick(int ticks) {
        out.reset();
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        return out.toString(UTF_8);
    }

    /**
     * Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one is
     * the number of occurrences. For example, "a-b-" split on "-" gives three pieces, so the count
     * is 2. Pattern.quote makes characters such as § or brackets match literally.
     */
    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void startWritesTheFilesAnswersTheCommandsAndStops() throws Exception {
        String log = start("alice", "bob");
        assertTrue(new File(dir, "AdvancedGiveaways/config.yml").isFile() && new File(dir, "AdvancedGiveaways/messages.yml").isFile());
        assertTrue(log.contains("Checking for updates...") && log.contains("[AdvancedGiveaways] Plugin enabled!"));
        run("op alice");
        for (String command : new String[] {"giveaway", "giveaways", "random", "giveall", "rename", "setlore"}) {
            // Every command must answer alice with a prefixed message, which shows that all six
            // are registered and reach an executor.
            assertTrue(run("alice /" + command).contains("[alice] §8»"));
        }
        assertTrue(run("stop").contains("[AdvancedGiveaways] Plugin disabled!"));
    }

    @Test
    void updateCheckTellsNewOrSameVersionAndDisablesWhenUnreachable() throws Exception {
        // The served version differs from the plug-in's only for this one start. It is put back at
        // once so the next start sees the same version.
        versions.put("87075", "1.1");
        String log = start("alice");
        versions.put("87075", "1.0");
        assertTrue(log.contains("§cA new version is available") && log.contains("§eCurrent version: §a1.0"));
        assertTrue(start("alice").contains("§aNo new version available."));
        // With the update server stopped, the check fails. serveUpdates restarts it on a new port
        // and updates updateUrl, so stopUpdates and later tests still have a server.
        updates.stop(0);
        log = start("alice");
        serveUpdates();
        assertTrue(log.contains("Could not proceed update-checking, plugin disabled!") && !log.contains("Plugin enabled!"));
        // A disabled plug-in keeps its commands, so the Server answers with the disabled message
        // and not "Unknown command".
        assertTrue(run("op alice", "alice /random").contains("[alice] Cannot execute command 'random': plugin AdvancedGiveaways is disabled"));
    }

    @Test
    void giveawayWarnsThenDrawsAnEntrantAfterFiveMinutes() throws Exception {
        start("alice", "bob", "carol");
        assertEquals(3, count(run("op alice", "give alice DIAMOND 5", "alice /giveaway create"), "§e§l5x DIAMOND"));
        int done = 0;
        // The giveaway lasts 300 seconds at 20 ticks each, and a warning falls due when `left`
        // seconds remain. For example, left 120 gives due (300 - 120) * 20 = 3600. The test first
        // advances to one tick short of that and expects no title, then advances one more tick and
        // expects the sound and title for all three players.
        for (int left : new int[] {120, 60, 30, 10, 3, 2, 1}) {
            int due = (300 - left) * 20;
            assertFalse(tick(due - done - 1).contains("(title)"));
            String warning = tick(1);
            assertEquals(3, count(warning, "(sound NOTE_PLING)"));
            // At 60 seconds or more the title counts minutes, so 120 gives "Noch 2 Minute"
            // (matched as a prefix); below 60 it counts seconds.
            assertEquals(3, count(warning, "(title) §eNoch " + (left >= 60 ? left / 60 + " Minute" : left + " Sekunde")));
            done = due;
        }
        // 6000 ticks is the full 300 seconds, and the draw must come on exactly that tick.
        assertFalse(tick(6000 - done - 1).contains("received"));
        String end = tick(1);
        // Only bob or carol can pass the checks below, so the creator alice is expected never to
        // be drawn.
        String winner = end.contains("[bob] (received 5 x DIAMOND") ? "bob" : "carol";
        for (String line : new String[] {"(received 5 x DIAMOND", "(sound LEVEL_UP)", "(+5 levels)", "(title) §6Du hast gewonnen!"}) {
            assertEquals(1, count(end, "[" + winner + "] " + line));
        }
        assertEquals(3, count(end, "§e§l" + winner + " §7hat §e§l5x DIAMOND §7gewonnen!"));
        // Nothing keeps printing after the draw.
        assertTrue(tick(100).isEmpty());
        assertTrue(run("alice /giveaway create").contains("[bob] §6§lNEUES GIVEAWAY"));
        // With bob and carol gone, only alice remains. After the full time nobody receives the
        // item and no giveaway is left running.
        run("quit bob", "quit carol");
        assertFalse(tick(6100).contains("received") || GiveawayHandler.isGiveaway);
    }

    @Test
    void giveawayCreateIsRefused() throws Exception {
        start("alice");
        // One player online is too few to start a giveaway.
        assertTrue(run("op alice", "give alice DIAMOND", "alice /giveaway create").contains("[alice] §8» §cEs sind zu wenige Spieler online."));
        start("alice", "bob");
        assertTrue(run("bob /giveaway create").contains("[bob] " + NO_PERMS));
        assertTrue(run("op bob", "bob /giveaway create").contains("[bob] §8» §cDu hast kein Item in der Hand."));
        run("op alice", "give alice DIAMOND", "alice /giveaway create");
        // A second create is refused while one runs, even when an item is held.
        assertTrue(run("give bob DIAMOND", "bob /giveaway create").contains("[bob] §8» §cEs läuft bereits ein Giveaway."));
    }

    @Test
    void giveawayInfoShowsTheRunningGiveaway() throws Exception {
        start("alice", "bob");
        assertTrue(run("bob /giveaway info").contains("[bob] §8» §cZurzeit läuft kein Giveaway."));
        run("op alice", "give alice DIAMOND_SWORD 2", "alice /rename &6Blade", "alice /giveaway create");
        // Both infos and no subcommand show the running giveaway, with the name set by rename in
        // place of the material.
        assertTrue(run("bob /giveaway infos").contains("[bob] §8» §7Es wird verlost §8× §e§l2x §6Blade"));
        assertTrue(run("bob /giveaway").contains("[bob] §8» §7Es wird verlost §8× §e§l2x §6Blade"));
    }

    @Test
    void reloadReadsTheEditedFiles() throws Exception {
        start("alice", "bob");
        Path messages = dir.toPath().resolve("AdvancedGiveaways/messages.yml");
        // Editing the file on disk changes nothing until the reload.
        Files.writeString(messages, Files.readString(messages).replace("Zufällig gewählt", "Gezogen"));
        assertTrue(run("op alice", "alice /giveaways reload").contains("[alice] §8» §aDie Dateien wurden neu geladen."));
        assertTrue(run("alice /random").contains("[bob] §8» §7Gezogen: §e§l"));
        assertTrue(run("bob /giveaways reload").contains("[bob] " + NO_PERMS));
        assertTrue(run("alice /giveaways load").contains("[alice] " + WRONG_USAGE));
    }

    @Test
    void randomBroadcastsAnOnlinePlayer() throws Exception {
        start("alice", "bob");
        String log = run("random");
        String bob = String.join("\n", log.lines().filter(line -> line.startsWith("[bob]")).toList());
        // The chosen name is sent to bob framed by three empty lines before and after. The
        // broadcast reaches alice, bob and the console, which makes three matches.
        assertTrue(bob.matches("(\\[bob\\] \n){3}\\[bob\\] §8» §7Zufällig gewählt: §e§l(alice|bob)(\n\\[bob\\] ){3}"));
        assertEquals(3, count(log, "§7Zufällig gewählt: §e§l"));
        assertTrue(run("alice /random").contains("[alice] " + NO_PERMS));
        // /random takes no arguments.
        assertTrue(run("op alice", "alice /random bob").contains("[alice] " + WRONG_USAGE));
    }

    @Test
    void giveallCopiesTheHeldStackToEveryone() throws Exception {
        start("alice", "bob");
        assertTrue(run("give alice DIAMOND 2", "giveall").isEmpty());
        String log = run("op alice", "alice /giveall");
        for (String player : new String[] {"alice", "bob"}) {
            // Every player, including alice who holds the stack, receives a copy followed by the
            // notice.
            assertTrue(log.contains("[" + player + "] (received 2 x DIAMOND name: null lore: null)\n[" + player + "] §8» §7Alle Spieler haben"));
        }
        // alice now has her original stack of 2 plus the copy she received.
        assertEquals(2, count(run("inv alice"), "2 x DIAMOND"));
    }

    @Test
    void renameSetsTheDisplayName() throws Exception {
        start("alice");
        // &6 and &l become §6 and §l, and the arguments are joined with single spaces.
        assertTrue(run("op alice", "give alice DIAMOND_SWORD", "alice /rename &6Blade of &lDawn").contains("[alice] §8» §aDas Item wurde umbenannt."));
        assertTrue(run("inv alice").contains("name: §6Blade of §lDawn lore: null"));
    }

    @Test
    void setloreSetsTheLore() throws Exception {
        start("alice");
        assertTrue(run("op alice", "give alice DIAMOND_SWORD", "alice /setlore &7Sharp edge").contains("[alice] §8» §aDie Lore wurde gesetzt."));
        assertTrue(run("inv alice").contains("name: null lore: [§7Sharp edge]"));
    }

    @Test
    void renameAndSetloreAreRefused() throws Exception {
        start("alice", "bob");
        assertTrue(run("give bob DIAMOND", "bob /rename x").contains("[bob] " + NO_PERMS));
        assertTrue(run("op alice", "alice /setlore").contains("[alice] " + WRONG_USAGE));
        assertTrue(run("alice /rename x").contains("[alice] §8» §cDu hast kein Item in der Hand."));
        // From the console the command returns false, and this Server prints nothing for that.
        assertTrue(run("setlore x").isEmpty());
    }

    @Test
    void startGiveawayAnnouncesTheCount() throws Exception {
        start("alice", "bob");
        // Called directly rather than through a command, the announcement and its sound go once to
        // each of the two players.
        GiveawayHandler.startGiveaway("DIAMOND", 3);
        assertEquals(2, count(out.toString(UTF_8), " (sound WITHER_DEATH)\n"));
        assertEquals(2, count(out.toString(UTF_8), "§8» §7Es wird verlost §8× §e§l3x DIAMOND"));
    }
}
