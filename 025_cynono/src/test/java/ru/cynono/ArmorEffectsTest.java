/*
 * Drives the armour-effects menus through the test console. Each test starts a fresh server in a
 * temporary folder, with Cy wearing a diamond helmet and the main menu open. It then feeds clicks
 * and checks the exact lines the console reports. The tests cover two currencies, coins from the
 * economy balance and points from the PlayerPoints plug-in, along with menu navigation, the
 * purchase rules and a menu entry that runs a command.
 */
package ru.cynono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArmorEffectsTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        // Right-clicking with the helmet in hand puts it on, so the helmet is the worn piece that
        // the later menus list.
        console.run("@Cy hold DIAMOND_HELMET", "@Cy interact right", "@Cy /armoreffects");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void theMainMenuOpensTheChoiceOfTheWornPieceForItsCurrency() {
        List<String> out = console.run("@Cy click 11");
        assertEquals(List.of("[Cy closes \"Эффекты брони\"]", "[Cy opens \"Выбор брони | COINS\" 27]", "  10: DIAMOND_HELMET x1", "  22: ARROW x1 \"Назад\" []"), out);
        assertTrue(console.run("@Cy click 12").isEmpty(), "no chestplate worn");
        // get(1) skips the close line that comes before each open line.
        assertEquals("[Cy opens \"Покупка эффекта | HELMET_COINS\" 27]", console.run("@Cy click 10").get(1));
        assertEquals("[Cy opens \"Выбор брони | COINS\" 27]", console.run("@Cy click 22").get(1));
        assertEquals("[Cy opens \"Эффекты брони\" 27]", console.run("@Cy click 22").get(1));
    }

    @Test
    void anEffectIsBoughtWithCoinsOnceAndAloneOnItsPiece() {
        console.run("@Cy click 11", "@Cy click 10");
        // With no balance the purchase is refused and the menu still closes.
        assertEquals(List.of("[Cy] Не хватает средств.", "[Cy closes \"Покупка эффекта | HELMET_COINS\"]"), console.run("@Cy click 11"));
        console.run("@Cy money 1500", "@Cy /armoreffects", "@Cy click 11", "@Cy click 10");
        assertEquals(List.of("[Cy] Вы купили эффект Скорость на HELMET.", "[Cy closes \"Покупка эффекта | HELMET_COINS\"]"), console.run("@Cy click 11"));
        // Slot 39 is the helmet slot of the player inventory, and the bought effect shows in that
        // item's lore.
        assertEquals("  39: DIAMOND_HELMET x1 [Эффект: Скорость, ]", console.run("inv @Cy").get(1));
        // Buying from 1500 leaves 500, so the effect in slot 11 costs 1000 coins.
        assertTrue(console.run("who @Cy").get(0).endsWith("balance 500.0"));
        console.run("@Cy money 5000", "@Cy /armoreffects", "@Cy click 11", "@Cy click 10");
        assertEquals(List.of("[Cy] На этой броне уже есть этот эффект."), console.run("@Cy click 11"));
        // Slot 15 holds a different effect, and the helmet already carries one, so a piece keeps a
        // single effect.
        assertEquals(List.of("[Cy] На этой броне уже есть другой эффект."), console.run("@Cy click 15"));
    }

    @Test
    void rublesArePlayerPoints() {
        console.run("@Cy points 120", "@Cy click 15", "@Cy click 10");
        assertEquals("[Cy] Вы купили эффект Сила на HELMET.", console.run("@Cy click 15").get(0));
        // 120 points with 20 left means the effect in slot 15 cost 100 points; the plug-in is cast
        // so its API can be asked for the balance.
        assertEquals(20, ((org.black_ixx.playerpoints.PlayerPoints) console.server().getPluginManager().getPlugin("PlayerPoints")).getAPI()
                .look(console.server().getPlayer("Cy").getUniqueId()));
    }

    @Test
    void aLineRunsACommandClosesTheMenuOrIsSent() {
        assertEquals(List.of("[Cy closes \"Эффекты брони\"]", "[console] Cy issued server command: /spawn", "[Cy] Teleporting...", "[Cy] Вы на спавне."),
                console.run("@Cy click 22"));
    }
}
