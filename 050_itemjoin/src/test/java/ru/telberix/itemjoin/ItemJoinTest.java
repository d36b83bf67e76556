/*
 * Checks the join-item plugin on a fresh server for each test, with Steve already joined. It
 * covers which slots the tagged items land in, the refill after respawn, the delayed command on
 * use, and the removal of dropped items.
 */
package ru.telberix.itemjoin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemJoinTest {
    @TempDir
    File dir;
    Console console;
    Player steve;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve join");
        steve = console.server().getPlayerExact("Steve");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void joinPutsTheTaggedItemsInTheirSlotsOnce() {
        List<String> out = console.run("inv @Steve");
        // Slot 0 holds the menu compass tagged itemjoin=menu, and slot 8 holds a head owned by the
        // joining player.
        assertTrue(out.contains("  0: COMPASS x1 \"Homes\" [Right-click to open your homes] tag{itemjoin=menu}"), out::toString);
        assertTrue(out.contains("  8: SKULL_ITEM:3 x1 \"Set a home\" [Right-click to set a home named after you] tag{itemjoin=head} owner=Steve"), out::toString);
        console.run("@Steve quit", "@Steve join");
        // After rejoining, the listing is still three lines long, so the items are not given
        // twice.
        assertEquals(3, console.run("inv @Steve").size());
    }

    @Test
    void anOccupiedSlotGetsTheItemElsewhereOnlyWhenNoneIsHeld() {
        // Steve drops the compass and holds stone in slot 0 before rejoining.
        console.run("@Steve drop", "@Steve hold STONE", "@Steve quit", "@Steve join");
        assertEquals(Material.STONE, steve.getInventory().getItem(0).getType());
        // Since slot 0 is taken, the compass goes to slot 1.
        assertEquals(Material.COMPASS, steve.getInventory().getItem(1).getType());
    }

    @Test
    void respawnRefillsOnTheNextTick() {
        console.run("@Steve damage VOID 100", "@Steve respawn");
        // Right after respawn the slot is still empty; the refill comes one tick later.
        assertNull(steve.getInventory().getItem(0));
        console.run("tick");
        assertEquals(Material.COMPASS, steve.getInventory().getItem(0).getType());
    }

    @Test
    void usingTheItemRunsItsCommandAfterTheDelay() {
        console.run("@Steve interact right");
        // The command waits 20 ticks: nothing has run after 19, and /homes runs as Steve on the
        // 20th.
        assertTrue(console.run("tick 19").isEmpty());
        assertTrue(console.run("tick").contains("[console] Steve issued server command: /homes"));
        console.run("@Steve interact right offhand");
        // Using the item from the off hand runs nothing.
        assertTrue(console.run("tick 20").isEmpty());
        console.run("@Steve drop", "@Steve hold SKULL_ITEM:3", "@Steve interact right");
        // A head held without the plugin's tag runs nothing either.
        assertTrue(console.run("tick 20").isEmpty());
    }

    @Test
    void aDroppedItemIsDestroyedAndOthersDropAsUsual() {
        // Dropping a tagged item removes the item entity at once, while stone dropped the same way
        // stays in the world.
        assertTrue(console.run("@Steve drop").get(0).endsWith("(removed)"));
        assertTrue(steve.getWorld().getEntities().stream().noneMatch(e -> e.getType() == EntityType.DROPPED_ITEM));
        console.run("@Steve hold STONE", "@Steve drop");
        assertTrue(steve.getWorld().getEntities().stream().anyMatch(e -> e.getType() == EntityType.DROPPED_ITEM));
    }
}
