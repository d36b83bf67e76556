/*
 * Tests for /joiner, which stores a player's join message in plugins/Joiner/db.yml under the
 * player's name and shows it to everyone online when that player joins. Steve holds joiner.use and
 * Alex joins without it, so each test has one allowed and one refused player.
 */
package ru.solvotro.joiner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JoinerTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve perm joiner.use", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    /**
     * Reloads db.yml from disk on every call, so it sees only what the plugin has saved. A name
     * with no entry gives null.
     */
    private String stored(String name) {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/Joiner/db.yml")).getString(name);
    }

    @Test
    void setStoresTheFormWithTheWords() {
        assertTrue(console.run("@Steve /joiner SET &6Hello all").contains("[Steve] Your join message is now: Hello all "));
        // Each word is stored followed by a space, behind an &e prefix, while the reply shows the
        // text without its colour codes. SET is accepted in capitals as well.
        assertEquals("&e&6Hello all ", stored("Steve"));
    }

    @Test
    void clearRemovesTheEntryOnce() {
        console.run("@Steve /joiner set hi");
        assertTrue(console.run("@Steve /joiner clear").contains("[Steve] Your join message was cleared."));
        assertEquals(null, stored("Steve"));
        assertTrue(console.run("@Steve /joiner clear").contains("[Steve] You have no join message."));
    }

    @Test
    void joinShowsTheStoredMessageToEveryoneOnline() {
        console.run("@Steve /joiner set hi", "@Steve quit");
        List<String> out = console.run("@Steve join");
        assertTrue(out.containsAll(List.of("[Steve] hi ", "[Alex] hi ")), out::toString);
        // Alex has no stored message, so Alex rejoining sends nothing to Steve.
        assertFalse(console.run("@Alex quit", "@Alex join").stream().anyMatch(l -> l.startsWith("[Steve]")));
    }

    @Test
    void refusesConsoleAndPlayersWithoutPermissionAndWrongArguments() {
        assertEquals(List.of("[console] Only players can use this command."), console.run("/joiner set hi"));
        assertTrue(console.run("@Alex /joiner set hi").contains("[Alex] You have no permission."));
        assertTrue(console.run("@Steve /joiner").contains("[Steve] /joiner set <text> or /joiner clear"));
        assertTrue(console.run("@Steve /joiner foo").contains("[Steve] No such subcommand."));
        assertEquals(null, stored("Alex"));
    }
}
