/*
 * Exercises the guards of vFixer through the console harness: mob clearing, a TNT height band,
 * cancelling egg spawns, moving items in portals, commands and menus of high-ping players, a
 * per-chunk block limit, item and entity use, and redstone clocks. Steve and Alex join before
 * every test, and world holds the main world for block checks. Each test sets up only what its one
 * guard needs and checks output lines, blocks or entity positions.
 */
package ru.teltelio.vFixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FixerTest {
    @TempDir
    File dir;
    Console console;
    World world;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        world = console.server().getWorld("world");
        console.run("@Steve join", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    private Player player(String name) { return console.server().getPlayerExact(name); }

    @Test
    void killallRemovesTheListedMobsInTheListedWorlds() {
        // Zombies go in both worlds, with a pig and a dropped stone item in the main world.
        console.run("spawn ZOMBIE world 5 64 5", "spawn ZOMBIE world_nether 5 64 5", "spawn PIG world 6 64 6", "@Steve hold STONE", "@Steve drop");
        // Alex is not op and gets only the usage line.
        assertEquals(List.of("[console] Alex issued server command: /vfixer killall", "[Alex] /vfixer killall"), console.run("@Alex /vfixer killall"));
        assertEquals(List.of("[console] The mobs are removed."), console.run("/vfixer killall"));
        // Only the pig and the two players remain, so the zombies and the dropped item are removed
        // while the pig is kept.
        assertEquals(List.of("PIG", "PLAYER", "PLAYER"), world.getEntities().stream().map(e -> e.getType().name()).sorted().toList());
        assertTrue(console.server().getWorld("world_nether").getEntities().isEmpty());
    }

    @Test
    void tntIsRefusedOnlyInsideTheHeightBand() {
        console.run("@Steve hold TNT 5");
        // TNT is refused at y 20 and allowed at y 21, so y 20 is the top of the band as far as
        // these checks go.
        assertTrue(console.run("@Steve place 1 20 1").contains("[Steve] You cannot place this block at this height."));
        assertEquals(Material.DIRT, world.getBlockAt(1, 20, 1).getType());
        assertEquals(List.of(), console.run("@Steve place 1 21 1"));
        assertEquals(Material.TNT, world.getBlockAt(1, 21, 1).getType());
    }

    @Test
    void listedMobsFromEggsAreCancelled() {
        // Villagers from spawner and dispenser eggs are cancelled. A natural villager and a zombie
        // from an egg are not.
        assertEquals(List.of("[world] VILLAGER spawn cancelled"), console.run("spawn VILLAGER world 5 64 5 spawner_egg"));
        assertEquals(List.of("[world] VILLAGER spawn cancelled"), console.run("spawn VILLAGER world 5 64 5 dispense_egg"));
        assertFalse(console.run("spawn VILLAGER world 5 64 5 natural").get(0).contains("cancelled"));
        assertFalse(console.run("spawn ZOMBIE world 5 64 5 egg").get(0).contains("cancelled"));
    }

    @Test
    void itemsInAPortalAreMovedByTheOffsets() {
        // The dropped diamond and the pig start at the same spot, 10 64 10.
        console.run("@Steve hold DIAMOND", "@Steve tp world 10 64 10", "@Steve drop", "spawn PIG world 10 64 10");
        var item = world.getEntities().stream().filter(e -> e.getType().name().equals("DROPPED_ITEM")).findFirst().get();
        var pig = world.getEntities().stream().filter(e -> e.getType().name().equals("PIG")).findFirst().get();
        console.run("portal #" + item.getEntityId(), "portal #" + pig.getEntityId());
        // The item moves by 2 on both x and z, while the pig stays put, so only items are moved.
        assertEquals(12, item.getLocation().getX());
        assertEquals(12, item.getLocation().getZ());
        assertEquals(10, pig.getLocation().getX());
    }

    @Test
    void listedCommandsAreCancelledForLaggingPlayers() {
        // Steve at 300 ping counts as lagging and Alex at 100 does not.
        console.run("@Steve ping 300", "@Alex ping 100");
        // There is no output at all, not even the command log line, so the command is stopped
        // before it is logged.
        assertEquals(List.of(), console.run("@Steve /ah"));
        assertEquals(List.of(), console.run("@Steve /ah sell"));
        assertTrue(console.run("@Alex /ah").contains("[console] Alex issued server command: /ah"));
    }

    @Test
    void aChunkHoldsAtMostTheLimit() {
        console.run("@Steve hold HOPPER 64");
        // The 50 hoppers fill x 0 to 15 in rows going up from y 64, using 16, 16, 16 and then 2
        // places, all in the first chunk.
        for (int i = 0; i < 50; i++) console.run("@Steve place " + i % 16 + " " + (64 + i / 16) + " 0");
        // One more hopper in that chunk is refused and no block is placed. At x 16 the next chunk
        // still accepts one.
        assertTrue(console.run("@Steve place 5 70 5").contains("[Steve] This chunk already holds the most HOPPER it may."));
        assertEquals(Material.AIR, world.getBlockAt(5, 70, 5).getType());
        assertEquals(List.of(), console.run("@Steve place 16 64 0"));
    }

    @Test
    void listedItemsCannotBeUsedOnTheBlockFromEitherHand() {
        console.run("block world 0 64 0 CHEST", "@Steve hold HOPPER");
        // A hopper used on the chest is refused. The block below the chest and a stone in hand are
        // both let through.
        assertEquals(List.of("[Steve] You cannot use HOPPER on this block."), console.run("@Steve interact right 0 64 0"));
        assertEquals(List.of(), console.run("@Steve interact right 0 63 0"));
        console.run("@Steve hold STONE");
        assertEquals(List.of(), console.run("@Steve interact right 0 64 0"));
        player("Steve").getInventory().setItemInOffHand(new ItemStack(Material.HOPPER));
        // A hopper in the off hand is refused as well.
        assertEquals(List.of("[Steve] You cannot use HOPPER on this block."), console.run("@Steve interact right 0 64 0"));
    }

    @Test
    void listedEntitiesCannotBeUsed() {
        console.run("spawn VILLAGER world 5 64 5", "spawn PIG world 5 64 5");
        var ids = world.getEntities().stream().filter(e -> !(e instanceof Player)).map(e -> "#" + e.getEntityId()).toList();
        // Using the villager is cancelled, while the pig below is left alone.
        assertEquals(List.of("[world] Steve uses VILLAGER " + ids.get(0) + " (cancelled)"), console.run("@Steve interact " + ids.get(0)));
        assertEquals(List.of(), console.run("@Steve interact " + ids.get(1)));
    }

    @Test
    void aFastRedstoneClockIsBrokenButSingleSignalsAreForgotten() {
        console.run("block world 5 64 5 REDSTONE_LAMP_OFF", "block world 7 64 7 REDSTONE_LAMP_OFF");
        // Pulses 11 ticks apart leave the lamp at 7 64 7 alone.
        for (int i = 0; i < 20; i++) console.run("power world 5 64 5", "power world 7 64 7", "tick 11");
        assertEquals(Material.REDSTONE_LAMP_OFF, world.getBlockAt(7, 64, 7).getType());
        // The lamp at 5 64 5 survives 20 pulses with no ticks between, and the 21st breaks it, so
        // the 20 earlier slow pulses were not counted.
        for (int i = 0; i < 20; i++) console.run("power world 5 64 5");
        assertEquals(Material.REDSTONE_LAMP_OFF, world.getBlockAt(5, 64, 5).getType());
        console.run("power world 5 64 5");
        assertEquals(Material.AIR, world.getBlockAt(5, 64, 5).getType());
        console.run("block world 9 64 9 REDSTONE_LAMP_OFF");
        // Pulses alternating 5 and 6 ticks apart also leave this lamp standing.
        for (int i = 0; i < 20; i++) console.run("power world 9 64 9", "tick 5", "power world 9 64 9", "tick 6");
        assertEquals(Material.REDSTONE_LAMP_OFF, world.getBlockAt(9, 64, 9).getType());
    }

    @Test
    void listedMenusOfLaggingPlayersAreClosed() {
        console.run("@Steve ping 300", "@Alex ping 100");
        // Both players open a menu whose title carries a colour code.
        for (String name : List.of("Steve", "Alex")) player(name).openInventory(console.server().createInventory(null, 27, "§8Homes"));
        assertEquals(List.of(), console.run("tick 9"));
        // On the tenth tick only Steve's menu is closed, and the title is shown without its colour
        // code.
        assertEquals(List.of("[Steve closes \"Homes\"]"), console.run("tick"));
        player("Steve").openInventory(console.server().createInventory(null, 27, "Other"));
        // A menu with an unlisted title stays open even for a lagging player.
        assertEquals(List.of(), console.run("tick 20"));
    }
}
