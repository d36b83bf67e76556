/*
 * Tests the FireSouls plugin through the Console harness, with a fresh server in a temporary
 * folder for each test. The tests cover the console-only /givesoul command, the drops when a
 * player of the "fire" group is killed, elytras with lore that cannot glide, and a crafting recipe
 * laid out from souls. The random player name keeps the database row that one test inserts apart
 * from rows written by other runs. Messages are checked in Russian, exactly as the plugin sends
 * them.
 */
package me.selvebex.firesouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FireSoulsTest {
    @TempDir
    File dir;
    Console console;
    /**
     * "F" plus eight UUID characters makes nine characters, within the 16-character limit for
     * player names.
     */
    final String name = "F" + UUID.randomUUID().toString().substring(0, 8);

    @BeforeEach
    void start() {
        console = Console.start(dir);
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void theConsoleGivesShopItemsOthersGetNoAnswer() {
        // An unknown player and a missing amount each give one console line.
        assertEquals(List.of("[console] Игрок Nobody не найден"), console.run("/givesoul Nobody soul 1"));
        assertEquals(List.of("[console] /givesoul <игрок> <тип> <количество>"), console.run("/givesoul " + name));
        console.run("@" + name + " join");
        // A soul is handed out as a Nether Star, three here, landing in slot 0.
        assertEquals(List.of("[console] Вы выдали игроку " + name + " x3 Nether Star"), console.run("/givesoul " + name + " soul 3"));
        // A player's own /givesoul produces only the server's command log line.
        assertEquals(List.of("[console] " + name + " issued server command: /givesoul " + name + " soul 1"), console.run("@" + name + " /givesoul " + name + " soul 1"));
        assertEquals("  0: NETHER_STAR x3 \"Огненная душа\" [Душа огня]", console.run("inv @" + name).get(1));
    }

    @Test
    void aFireDonorDropsItsItemsOncePerCooldown() throws SQLException {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/calrovelcore", "minecraft", "minecraft")) {
            // The group row is inserted before the player joins.
            c.createStatement().execute("INSERT INTO gamers (name, group_name) VALUES ('" + name + "', 'fire')");
        }
        console.run("@" + name + " join", "@Bob join", "tick", "@" + name + " tp world 5 64 5");
        List<String> out = console.run("@Bob attack @" + name + " 20");
        // The fire player was teleported to 5 64 5, yet the items drop at the block centre 5.5
        // 64.0 5.5: one soul and then two diamonds.
        assertTrue(out.get(0).endsWith("NETHER_STAR x1 \"Огненная душа\" [Душа огня] drops at 5.5 64.0 5.5"), out::toString);
        assertTrue(out.get(1).endsWith("DIAMOND x2 drops at 5.5 64.0 5.5"), out::toString);
        console.run("@" + name + " respawn");
        // A second kill after respawn falls within the cooldown and drops nothing, and the fire
        // player killing Bob drops nothing either.
        assertFalse(console.run("@Bob attack @" + name + " 20").toString().contains("drops"));
        assertFalse(console.run("@" + name + " attack @Bob 20").toString().contains("drops"));
    }

    @Test
    void elytrasWithLoreDoNotGlide() {
        // The first /givesoul runs before Bob has joined; the second gives him the wings, which he
        // equips with a right click, while Alex equips a plain elytra.
        console.run("/givesoul Bob wings 1", "@Bob join", "/givesoul Bob wings 1", "@Bob interact right", "@Alex hold ELYTRA", "@Alex interact right");
        // Only the glide with the lore elytra is cancelled.
        assertEquals(List.of("[world] Bob glides (cancelled)", "[world] Alex glides"), console.run("@Bob glide", "@Alex glide"));
    }

    @Test
    void soulsLaidOutAsTheRecipeCraftTheirResult() {
        // Bob takes items from his inventory into the workbench grid, slots 1 to 9, where slot 0
        // is the result, and drags the souls over the remaining grid slots.
        console.run("@Bob join", "/givesoul Bob soul 9", "@Bob give DIAMOND", "block world 2 64 2 WORKBENCH", "@Bob interact right 2 64 2",
                "@Bob click 38", "@Bob click 5", "@Bob click 37", "@Bob click 1 right", "@Bob drag 2 3 4 6 7 8 9");
        assertEquals(List.of("[Bob] (packet) set slot 1 0 ELYTRA x1 \"Огненные крылья\" [Крылья из душ огня]"), console.run("tick 3"));
        console.run("@Bob click 1", "tick 3");
        // With two souls stacked in slot 1, the grid no longer matches the recipe.
        assertEquals(List.of("[Bob crafting] nothing"), console.run("@Bob click 0", "tick 3"), "two souls in one slot make nothing");
        console.run("@Bob click 1 right", "@Bob click 37", "tick 3");
        // Restoring the layout and taking the result clears both the cursor and the result slot.
        assertEquals(List.of("[Bob] (packet) set slot -1 -1 AIR x0", "[Bob] (packet) set slot 1 0 AIR x0"), console.run("@Bob click 0", "tick 3"));
        assertEquals(List.of("[look Bob] \"Crafting\" 10"), console.run("look @Bob"));
        assertTrue(console.run("inv @Bob").get(2).startsWith("  1: ELYTRA x1 \"Огненные крылья\""));
        console.run("@Bob click 0", "tick 3");
        // The listing stays at three lines (header, wings and one more slot), so a second click
        // hands out nothing.
        assertEquals(3, console.run("inv @Bob").size(), "the result is handed out once");
    }
}
