/*
 * Tests vLeave through the console harness: help for players and the console, /vleave give for
 * oneself and for others, the head it builds, and the right-click that EventListener turns into a
 * trip to the main world's spawn. Steve is opped and Alex joined before each test, and items are
 * read from inventory slot 0.
 */
package ru.teltelio.vLeave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LeaveTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve op", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    Player player(String name) { return console.server().getPlayerExact(name); }

    @Test
    void helpForPlayersAndForTheConsole() {
        // Alex without op still gets the player help.
        assertTrue(console.run("@Alex /vleave").contains("[Alex] /vleave give - get the leave item"));
        // An unknown subcommand from the console gets two usage lines.
        assertEquals(List.of("[console] /vleave give <player> - give the leave item to a player", "[console] /vleave give [player]"), console.run("/vleave foo"));
        // Give from the console needs a player name.
        assertTrue(console.run("/vleave give").contains("[console] /vleave give <player>"));
    }

    @Test
    void giveMakesTheConfiguredHead() {
        assertTrue(console.run("@Steve /vleave give").contains("[Steve] The leave item is given."));
        ItemStack item = player("Steve").getInventory().getItem(0);
        assertEquals(Material.SKULL_ITEM, item.getType());
        assertEquals(3, item.getDurability());
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        assertEquals("MHF_ArrowLeft", meta.getOwner());
        assertEquals("§cLeave", meta.getDisplayName());
        // Besides type, owner and name, the head is also made unbreakable.
        assertTrue(meta.isUnbreakable());
        assertTrue(console.run("@Alex /vleave give").contains("[Alex] You have no permission."));
    }

    @Test
    void giveToAnotherPlayer() {
        List<String> out = console.run("@Steve /vleave give Alex");
        assertTrue(out.contains("[Steve] The leave item is given.") && out.contains("[Alex] You got the leave item."), out::toString);
        assertTrue(console.run("/vleave give Alex").contains("[Alex] You got the leave item."));
        // Two gives stack in slot 0 as an amount of 2.
        assertEquals(2, player("Alex").getInventory().getItem(0).getAmount());
        assertTrue(console.run("/vleave give Nobody").contains("[console] That player is not online."));
    }

    @Test
    void rightClickWithTheItemGoesToSpawn() {
        // A left click with the item leaves Alex where he was.
        console.run("/vleave give Alex", "@Alex tp world_nether 50 70 50", "@Alex interact left");
        assertEquals(50, player("Alex").getLocation().getX());
        console.run("@Alex interact right");
        // A right click in the nether moves Alex to the spawn of the main world, since
        // EventListener uses the first loaded world.
        assertEquals(player("Alex").getWorld().getSpawnLocation(), player("Alex").getLocation());
        assertEquals("world", player("Alex").getWorld().getName());
        // A plain head without the configured display name does not match, so Alex is not moved.
        console.run("@Alex tp world 50 64 50", "@Alex hold SKULL_ITEM:3", "@Alex interact right");
        assertEquals(50, player("Alex").getLocation().getX());
    }
}
