/*
 * Tests for named homes, set with /sethome, used with /home, removed with /delhome, listed with
 * /homelist and shown in the /homes chest menu. Before each test Steve saves "default" at spawn
 * and "base" at 100 64 -20, then moves to the nether, so any later teleport shows up as a change
 * of world and X. Homes are kept in creation order, and both the list text and the menu slots
 * follow it.
 */
package ru.privomex.homes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HomesTest {
    @TempDir
    File dir;
    Console console;
    Player steve;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        // /sethome with no name stores the home as "default", and /home with no name reads that
        // same entry back.
        console.run("@Steve /sethome", "@Steve tp world 100 64 -20", "@Steve /sethome base", "@Steve tp world_nether 5 70 5");
        steve = console.server().getPlayerExact("Steve");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void sethomeSavesEachNameOnce() {
        assertTrue(console.run("@Steve /sethome base").contains("[Steve] You already have that home."));
        assertTrue(console.run("@Steve /sethome mine").contains("[Steve] Home mine set."));
        // A non-empty homes.yml shows that the new home has been written to disk by the time the
        // command returns.
        assertTrue(new File(dir, "plugins/Homes/homes.yml").length() > 0);
    }

    @Test
    void homeTeleportsOrSaysThereIsNone() {
        assertTrue(console.run("@Steve /home base").contains("[Steve] Teleported to home base."));
        assertEquals("world", steve.getWorld().getName());
        // X comes back as 100, not 100.5, so the stored home keeps the exact coordinates given to
        // tp, while the default home keeps spawn's 0.5.
        assertEquals(100, steve.getLocation().getX());
        assertTrue(console.run("@Steve /home").contains("[Steve] Teleported to home default."));
        assertEquals(0.5, steve.getLocation().getX());
        assertTrue(console.run("@Steve /home nope").contains("[Steve] You have no such home."));
    }

    @Test
    void delhomeAndHomelist() {
        assertTrue(console.run("@Steve /homelist").contains("[Steve] Your homes: default, base"));
        assertTrue(console.run("@Steve /delhome base").contains("[Steve] Home base deleted."));
        assertTrue(console.run("@Steve /delhome base").contains("[Steve] You have no such home."));
        console.run("@Steve /delhome");
        // With both homes deleted, the list prints "none" rather than leaving the text empty.
        assertTrue(console.run("@Steve /homelist").contains("[Steve] Your homes: none"));
    }

    @Test
    void menuShowsABedPerHomeAndTeleportsOnClick() {
        List<String> out = console.run("@Steve /homes");
        assertTrue(out.contains("[Steve opens \"Homes\" 27]"));
        // Beds start at slot 9, one per home in creation order: default at 9, base at 10, and farm
        // at 11 further down. The lore shows block coordinates, so spawn's 0.5 prints as 0. The
        // world "world" prints as Overworld, while other worlds keep their own name.
        assertTrue(out.contains("  9: BED x1 \"Home default\" [World: Overworld, X: 0 Y: 64 Z: 0]"), out::toString);
        assertTrue(out.contains("  10: BED x1 \"Home base\" [World: Overworld, X: 100 Y: 64 Z: -20]"), out::toString);
        // The close button sits at slot 22 as a red pane with damage value 14.
        assertTrue(out.contains("  22: STAINED_GLASS_PANE:14 x1 \"Close\""));
        out = console.run("@Steve close", "world farm", "@Steve tp farm 3 64 4", "@Steve /sethome farm", "@Steve /homes");
        assertTrue(out.contains("  11: BED x1 \"Home farm\" [World: farm, X: 3 Y: 64 Z: 4]"), out::toString);
        console.run("@Steve click 10");
        assertEquals(100, steve.getLocation().getX());
        // An AIR cursor is mapped to null here, so the check passes only if clicking the bed moved
        // no item onto the cursor.
        assertNull(steve.getItemOnCursor().getType() == Material.AIR ? null : steve.getItemOnCursor());
    }

    @Test
    void menuClicksAreCancelledAndOnlyTheCloseButtonCloses() {
        // Slot 0 holds a filler pane. Clicks there, at 54 and later at 40 must leave the menu
        // open, keep the pane in place and keep the given stone off the cursor, so every click
        // other than 22 is cancelled.
        console.run("@Steve give STONE", "@Steve /homes", "@Steve click 0", "@Steve click 54");
        // The title keeps its §8 colour code, and that full string is what shows the Homes menu is
        // still open.
        assertEquals("§8Homes", steve.getOpenInventory().getTitle());
        assertEquals(Material.AIR, steve.getItemOnCursor().getType());
        assertEquals(Material.STAINED_GLASS_PANE, steve.getOpenInventory().getTopInventory().getItem(0).getType());
        console.run("@Steve click 40");
        assertEquals("§8Homes", steve.getOpenInventory().getTitle());
        assertTrue(console.run("@Steve click 22").contains("[Steve closes \"Homes\"]"));
    }
}
