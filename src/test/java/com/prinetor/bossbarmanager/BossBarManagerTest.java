/*
 * Runs the plug-in on the console Server and checks what it prints. start writes a config.yml into
 * the per-test folder when messages are given, points System.out and System.err at one buffer, and
 * builds the Server, which enables the plug-in. run then types lines or moves time on, and returns
 * and clears the buffer, so each assertion sees only the output of its own run call. release puts
 * the real streams back after every test.
 */
package com.prinetor.bossbarmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job on the stand-in server: lines typed, ticks passed, and what was printed. */
public class BossBarManagerTest {

    /**
     * Expected before every plug-in chat message, character for character.
     */
    private static final String PREFIX = "§c§lBossBarManager §8» §6";
    /**
     * Read when the class loads, before any start call redirects the streams, so release can
     * restore the real ones.
     */
    private static final PrintStream OUT = System.out, ERR = System.err;

    /**
     * A fresh folder for each test. The Server takes it as its root, so a config written by one
     * test never reaches another.
     */
    @TempDir
    File dir;

    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private Server server;

    @AfterEach
    void release() {
        System.setOut(OUT);
        System.setErr(ERR);
    }

    /**
     * Overwrites any existing file, so calling it mid-test prepares the next reload. With no
     * messages the Messages key holds no list, which the config reader turns into an empty list.
     */
    private Path writeConfig(String... messages) throws Exception {
        Path config = new File(dir, "plugins/BossBarManager/config.yml").toPath();
        Files.createDirectories(config.getParent());
        // An Update-Delay of 2 is why the tests pass two ticks for each entry after the first. The
        // first entry shows on the first tick.
        StringBuilder yml = new StringBuilder("BossBar:\n  Update-Delay: 2\n  Messages:");
        for (String message : messages) {
            yml.append("\n  - '").append(message).append("'");
        }
        return Files.writeString(config, yml);
    }

    private void start(String... messages) throws Exception {
        // Without messages no file is written, so enabling saves the plug-in's default config.
        if (messages.length > 0) {
            writeConfig(messages);
        }
        // Autoflush is on, so every println is already in the buffer when run reads it.
        PrintStream stream = new PrintStream(shown, true, StandardCharsets.UTF_8);
        System.setOut(stream);
        // Error output shares the buffer, so stack traces that Server.handle prints appear in
        // run's result.
        System.setErr(stream);
        // This comes after the redirection, so output printed while the plug-in enables is
        // captured too.
        server = new Server(dir);
    }

    /** Types the lines, "tick" moving time on one tick, and returns what was printed meanwhile. */
    private String run(String... lines) {
        for (String line : lines) {
            if (line.equals("tick")) {
                server.tick();
            } else {
                server.handle(line);
            }
        }
        String printed = shown.toString(StandardCharsets.UTF_8);
        // Cleared so the next run returns only its own output.
        shown.reset();
        return printed;
    }

    @Test
    void enableSavesTheDefaultConfigAndShowsItsFirstEntry() throws Exception {
        start();
        assertEquals("bar §aWelcome to the server! GREEN SOLID 1.0 [alice]\n", run("join alice", "tick"));
    }

    @Test
    void eachRunShowsTheNextEntryThenTheFirstAgain() throws Exception {
        // The expected lines show how each field is read: style 10 as SEGMENTED_10, progress 1.5
        // as 1.0 and -0.5 as 0.0, and &a as §a.
        start("RED;10;1.5;&aHi", "BLUE;SEGMENTED_12;-0.5;Two");
        assertEquals("bar §aHi RED SEGMENTED_10 1.0 [alice, bob]\n", run("join alice", "join bob", "tick"));
        // Each entry lasts two ticks. After the last entry, the first one comes back.
        assertEquals("bar Two BLUE SEGMENTED_12 0.0 [alice, bob]\n", run("tick", "tick"));
        assertEquals("bar §aHi RED SEGMENTED_10 1.0 [alice, bob]\n", run("tick", "tick"));
    }

    @Test
    void soundPrefixPlaysToEachPlayerAndLeavesTheTitle() throws Exception {
        start("sound:ENTITY_PLAYER_LEVELUP;GREEN;6;0.5;Up");
        // Each online player hears the sound, in join order, before the bar changes. The sound:
        // part never appears in the title.
        assertEquals("[alice] sound ENTITY_PLAYER_LEVELUP\n[bob] sound ENTITY_PLAYER_LEVELUP\nbar Up GREEN SEGMENTED_6 0.5 [alice, bob]\n",
                run("join alice", "join bob", "tick"));
    }

    @Test
    void malformedEntryLeavesTheBarAndIsTriedAgain() throws Exception {
        // The middle entry's colour NOPE is not a BarColor, so that entry fails every time it is
        // reached.
        start("RED;SOLID;1;One", "NOPE;SOLID;1;Bad", "BLUE;SOLID;1;Three");
        run("join alice", "tick");
        // Both later turns reach the failing entry and print no bar line, so the entry is not
        // skipped.
        for (String printed : new String[] {run("tick", "tick"), run("tick", "tick")}) {
            assertTrue(printed.contains("An error occured while trying to send a BossBar Message!") && !printed.contains("\nbar "), printed);
        }
        // An empty Messages list. After the reload, the test expects an IndexOutOfBoundsException
        // trace and no bar line.
        writeConfig();
        String printed = run("bossbar reload", "tick", "tick");
        assertTrue(printed.contains("IndexOutOfBoundsException") && !printed.contains("\nbar "), printed);
    }

    @Test
    void reloadNeedsThePermissionFromAPlayer() throws Exception {
        start("RED;SOLID;1;One");
        // Words after a name become that player's permissions.
        run("join alice", "join bob bossbarmanager.reload", "join carol bossbarmanager.admin", "tick");
        Path config = writeConfig("BLUE;SOLID;1;New");
        assertEquals("[alice] " + PREFIX + "You don't have the permission to use this command!\n",
                run("as alice bossbar reload", "tick", "tick"));
        // Both command names and the rl alias reload. The console needs no permission, and the
        // next entry shown comes from the new file.
        assertEquals("[bob] " + PREFIX + "The config has been reloaded!\n[carol] " + PREFIX + "The config has been reloaded!\n"
                + PREFIX + "The config has been reloaded!\nbar New BLUE SOLID 1.0 [alice, bob, carol]\n",
                run("as bob bossbarmanager reload", "as carol bossbar rl", "bossbar rl", "tick", "tick"));
        // Invalid YAML makes the reload fail, and the plug-in reports this to the console.
        Files.writeString(config, "BossBar: [");
        assertEquals(PREFIX + "An error occured while reloading the config!\n", run("bossbarmanager reload"));
    }

    @Test
    void hiddenPlayerStaysOffTheBar() throws Exception {
        start("RED;SOLID;1;One", "BLUE;SOLID;1;Two");
        run("join alice bossbarmanager.hide", "join bob", "tick");
        // Hiding takes the player off the bar at once, without waiting for a tick.
        assertEquals("[alice] " + PREFIX + "Your bossbar has been §bhidden§6!\nbar One RED SOLID 1.0 [bob]\n",
                run("as alice bossbar hide"));
        assertEquals("bar Two BLUE SOLID 1.0 [bob]\n", run("tick", "tick"));
        assertEquals("[alice] " + PREFIX + "Your bossbar is already hided§6!\n[bob] " + PREFIX
                + "You don't have the permission to use this command!\n", run("as alice bossbar hide", "as bob bossbar hide"));
    }

    @Test
    void showPutsTheHiddenPlayerBackAtOnce() throws Exception {
        start("RED;SOLID;1;One");
        run("join alice bossbarmanager.admin", "tick");
        // bossbarmanager.admin also covers show. Using show while the bar is visible only sends a
        // reply.
        assertEquals("[alice] " + PREFIX + "Your can already see the bossbar§6!\n", run("as alice bossbar show"));
        run("as alice bossbar hide");
        assertEquals("[alice] " + PREFIX + "Your bossbar has been §bshown§6!\nbar One RED SOLID 1.0 [alice]\n",
                run("as alice bossbar show"));
    }

    @Test
    void versionForPlayersAndReloadOnlyForTheConsole() throws Exception {
        start("RED;SOLID;1;One");
        String version = "[alice] " + PREFIX + "Version §b 1.0.0 §6made by §bexamplemaker§6!\n";
        // A player gets the version both with no arguments and with an unknown one. The console
        // with no arguments is told it can only reload.
        assertEquals(version + version + PREFIX + "The console can only reload the config (with §b/bossbar reload§6)!\n",
                run("join alice", "as alice bossbarmanager", "as alice bossbar other", "bossbar"));
    }

    @Test
    void joiningPlayerSeesTheBarOnceItExists() throws Exception {
        start("RED;SOLID;1;One");
        // No bar exists before the first tick, so a join prints nothing.
        assertEquals("", run("join alice"));
        assertEquals("bar One RED SOLID 1.0 [alice]\n", run("tick"));
        // Once the bar exists, a joining player is added without waiting for a tick.
        assertEquals("bar One RED SOLID 1.0 [alice, bob]\n", run("join bob"));
    }

    @Test
    void leavingPlayerLeavesTheBar() throws Exception {
        start("RED;SOLID;1;One");
        run("join alice", "join bob", "tick");
        assertEquals("bar One RED SOLID 1.0 [alice]\n", run("quit bob"));
    }

    @Test
    void disableTakesTheBarOffEveryScreen() throws Exception {
        start("RED;SOLID;1;One");
        run("join alice", "join bob", "tick");
        // Disabling clears the bar's players, so its line prints with an empty list.
        assertEquals("bar One RED SOLID 1.0 []\n", run("stop"));
    }
}
