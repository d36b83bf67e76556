/*
 * Tests the grief server plugin: the sidebar and its saved kill and death counts, the top
 * holograms and switching between them, the rescue teleport from the void or a high end portal,
 * and clickable holograms and NPCs with a cooldown. Stands are found by their exact world position
 * and named by entity id, as the console expects. Stats rows created for the run's players are
 * deleted after each test.
 */
package ru.calrovel.grief;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GriefTest {
    @TempDir
    File dir;
    Console console;
    /**
     * The output of the setup joins, checked by the sidebar test.
     */
    List<String> joined;
    /** New players each run; their rows in grief.stats are deleted at the end. */
    final String name = "Gr" + Long.toString(System.nanoTime(), 36), alex = name + "a";

    @BeforeEach
    void start() {
        console = Console.start(dir);
        // Two ticks give the sidebar time to appear.
        joined = console.run("@" + name + " join", "@" + alex + " join", "tick 2");
    }

    @AfterEach
    void stop() throws SQLException {
        console.stop();
        // alex is name + "a", so the LIKE prefix also deletes that player's row.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/grief", "minecraft", "minecraft");
             PreparedStatement delete = c.prepareStatement("DELETE FROM stats WHERE player LIKE ?")) {
            delete.setString(1, name + "%");
            delete.execute();
        }
    }

    /** The stand at that place of the world spawn, as the console names it. */
    private String at(double x, double y, double z) {
        // Finds the stand within 0.01 blocks of the point in world "spawn", failing the test if
        // there is none.
        return "#" + console.server().getWorld("spawn").getEntities().stream()
                .filter(e -> e.getLocation().distance(new Location(e.getWorld(), x, y, z)) < 0.01).findFirst().orElseThrow().getEntityId();
    }

    /**
     * True when any output line ends with the text.
     */
    private boolean stand(List<String> out, String text) { return out.stream().anyMatch(l -> l.endsWith(text)); }

    /** The place in the top that a stand shows for this entry, or 0: the database may hold other players too. */
    private int rank(List<String> out, String entry) {
        // Reads a one-digit place, so only ranks 1 to 9 are found; for "#2 <entry>" at ... it
        // returns 2.
        return out.stream().map(Pattern.compile("\"#(\\d) " + Pattern.quote(entry) + "\" at ")::matcher).filter(Matcher::find)
                .mapToInt(m -> Integer.parseInt(m.group(1))).findFirst().orElse(0);
    }

    @Test
    void theBoardShowsTheStatsCountedOnKillsAndDeathsKeptAcrossJoins() {
        assertTrue(joined.containsAll(List.of("[" + name + "] (sidebar) ГРИФ", "[" + name + "] (sidebar) 10: " + name, "[" + name + "] (sidebar) 5: Клан: Нет")), joined::toString);
        // The 30-damage hit kills the player, and 100 ticks let the sidebar refresh.
        List<String> out = console.run("@" + alex + " attack @" + name + " 30", "tick 100");
        assertTrue(out.containsAll(List.of("[" + alex + "] (sidebar) 9: Убийств: 1", "[" + name + "] (sidebar) 8: Смертей: 1")), out::toString);
        assertTrue(console.run("@" + name + " quit").contains("[" + name + "] (sidebar gone)"));
        // After rejoining, the death count comes back from the database.
        assertTrue(console.run("@" + name + " join", "tick 2").contains("[" + name + "] (sidebar) 8: Смертей: 1"));
    }

    @Test
    void theTopsShowTheMostKillsAndMoneyAndAClickOnTheHologramSwitchesThem() {
        // alex kills name twice, and the money is set so that name has more.
        List<String> out = console.run("@" + alex + " attack @" + name + " 30", "@" + name + " respawn", "@" + alex + " attack @" + name + " 30",
                "@" + name + " money 1500", "@" + alex + " money 700", "tick 60");
        // The kill top shows alex with 2 kills.
        assertTrue(rank(out, alex + " 2 убийств") > 0, out::toString);
        out = console.run("@" + name + " interact " + at(0.5, 68, -8.5));
        // The click switches the hologram to the money top, with thousands grouped as "1 500".
        // alex's larger place number means alex ranks below name.
        assertTrue(stand(out, "\"Топ по монетам\" at 0.5 68.0 -8.5") && rank(out, name + " 1 500 ⛂") > 0
                && rank(out, alex + " 700 ⛂") > rank(out, name + " 1 500 ⛂"), out::toString);
    }

    @Test
    void aFallIntoTheVoidOrTheEndPortalHighAtSpawnGoesToASafeSpot() {
        // The rescue runs /rrtp safe as the console on the player's behalf.
        String rtp = "[console] " + name + " issued server command: /rrtp safe";
        // Standing below y 0 triggers the rescue within 20 ticks.
        assertTrue(console.run("@" + name + " tp spawn 0 -5 0", "tick 20").contains(rtp));
        assertTrue(console.run("@" + name + " tp spawn 0 64 0", "@" + name + " portal end").contains(rtp));
        // At y 30 the portal is not high enough, so the player really goes to the end.
        assertFalse(console.run("@" + name + " tp spawn 0 30 0", "@" + name + " portal end").contains(rtp));
        assertEquals("world_the_end", console.server().getPlayerExact(name).getWorld().getName());
    }

    @Test
    void aRightClickOnAHologramOrAnNpcRunsItsCommandOncePerCooldown() {
        String spawn = " issued server command: /spawn";
        // A left-click on the hologram and a right-click on the stand at -5.5 67 5.5 do not run
        // /spawn.
        assertFalse(console.run("@" + name + " attack " + at(0.5, 67, 5.5), "@" + name + " interact " + at(-5.5, 67, 5.5)).stream().anyMatch(l -> l.endsWith(spawn)));
        assertTrue(console.run("@" + name + " interact " + at(0.5, 67, 5.5)).contains("[console] " + name + spawn));
        // This NPC moves the player to 100.5 64 100.5 in world "world".
        console.run("@" + name + " interact " + at(3.5, 64, 8.5));
        assertEquals(new Location(console.server().getWorld("world"), 100.5, 64, 100.5), console.server().getPlayerExact(name).getLocation());
        // The player who just ran /spawn gets nothing from the NPC at -3.5 64 8.5, and a
        // left-click from alex does nothing either.
        assertFalse(console.run("@" + name + " interact " + at(-3.5, 64, 8.5), "@" + alex + " attack " + at(-3.5, 64, 8.5)).stream().anyMatch(l -> l.endsWith(spawn)));
        // alex's first right-click on that NPC does run /spawn.
        assertTrue(console.run("@" + alex + " interact " + at(-3.5, 64, 8.5)).contains("[console] " + alex + spawn));
    }
}
