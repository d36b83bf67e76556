/*
 * Tests the FireStackPotions menu through the Console harness, with a fresh server in a temporary
 * folder for each test. Po starts with two Speed potions and one Jump potion in slots 0 to 2. Each
 * test clicks the 27-slot menu and reads it with "look" and the inventory with "inv". The tests
 * cover merging two like potions for 5000$, the refusal without money, unlike potions returned on
 * close, a command item, and closing every open menu when the plugin is disabled.
 */
package me.selvebex.firestackpotions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FireStackPotionsTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Po give POTION:SPEED", "@Po give POTION:SPEED", "@Po give POTION:JUMP");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void twoLikePotionsShowTheirStackWhichIsBoughtForThePrice() {
        assertTrue(console.run("@Po /stackpotions").containsAll(List.of("[Po opens \"Склейка зелий\" 27]", "[Po] (sound) BLOCK_CHEST_OPEN")));
        // In a 27-slot view, raw slots 54 to 56 are Po's hotbar slots 0 to 2, so the first potion
        // is carried into menu slot 10 and the second one is shift-clicked in.
        console.run("@Po click 54", "@Po click 10", "@Po click 55 shift", "tick");
        // After a tick the menu shows the merged stack of two in slot 14.
        assertEquals("  14: POTION x2 potion SPEED", console.run("look @Po").get(14));
        // With no money, the click on the result is refused with the 5000$ price.
        assertEquals(List.of("[Po] Не хватает денег: нужно 5000$.", "[Po] (sound) ENTITY_VILLAGER_NO"), console.run("@Po click 14"));
        assertEquals(List.of("[Po] Зелья склеены в один стак.", "[Po] (title) Готово / -5000$", "[Po] (sound) ENTITY_PLAYER_LEVELUP"),
                console.run("@Po money 5001", "@Po click 14"));
        assertEquals(List.of("[inv Po] held slot 0", "  0: POTION x2 potion SPEED", "  2: POTION x1 potion JUMP"), console.run("inv @Po"));
        // Paying 5000$ out of 5001$ leaves a balance of 1.0.
        assertTrue(console.run("who @Po").get(0).endsWith("balance 1.0"));
    }

    @Test
    void unlikePotionsShowNothingAndGoBackOnClose() {
        // The input and output marker items, drawn as panes, only mark their slots.
        console.server().getPluginManager().getPlugin("FireStackPotions").getConfig().set("main_menu.items.input", "stained_glass_pane:5 1 plugin:input");
        console.server().getPluginManager().getPlugin("FireStackPotions").getConfig().set("main_menu.items.output", "stained_glass_pane:5 1 plugin:output");
        console.run("@Po /stackpotions", "@Po click 54 shift", "@Po click 56 shift", "tick");
        // Speed and Jump do not merge, so slot 14 stays empty.
        assertFalse(console.run("look @Po").toString().contains("14: "));
        console.run("@Po close");
        // Closing the menu puts each potion back where it started.
        assertEquals(List.of("[inv Po] held slot 0", "  0: POTION x1 potion SPEED", "  1: POTION x1 potion SPEED", "  2: POTION x1 potion JUMP"), console.run("inv @Po"));
    }

    @Test
    void aCommandItemRunsItsCommand() {
        console.run("@Po /stackpotions");
        // Slot 16 runs /spawn as Po.
        assertTrue(console.run("@Po click 16").contains("[console] Po issued server command: /spawn"));
    }

    @Test
    void disablingClosesEveryMenu() {
        console.run("@Po /stackpotions", "@Bo /stackpotions");
        // Output from before the disable is skipped, so only the lines it produces are compared.
        int from = console.server().getOutput().size();
        console.server().getPluginManager().disablePlugin(console.server().getPluginManager().getPlugin("FireStackPotions"));
        // The disable message comes first, then a close for each of the two open menus.
        assertEquals(List.of("[console] [FireStackPotions] Disabling FireStackPotions v1.0", "[Po closes \"Склейка зелий\"]", "[Bo closes \"Склейка зелий\"]"),
                console.server().getOutput().subList(from, console.server().getOutput().size()));
    }
}
