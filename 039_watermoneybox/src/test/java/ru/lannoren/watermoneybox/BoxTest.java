/*
 * Plays the money-box plugin in a scripted server. Steve stands at 0.5 64 0.5 facing +x toward a
 * chest at 2 64 0 and sets it as the box. The tests then click through the main page, the case
 * list, a case opening and the contents pages, checking Vault balances, titles and prize items.
 * The last test cuts openings short in several ways and checks that the prize still arrives.
 */
package ru.lannoren.watermoneybox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.milkbowl.vault.Vault;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BoxTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("block world 2 64 0 CHEST", "@Steve op", "@Steve tp world 0.5 64 0.5 -90 30", "@Steve /wmb setbox");
    }

    @AfterEach
    void stop() { console.stop(); }

    /**
     * Reads the balance through the server's Vault plugin, looking the player up by name.
     */
    private double balance(String name) { return ((Vault) console.server().getPluginManager().getPlugin("Vault")).getBalance(console.server().getOfflinePlayer(name)); }

    /**
     * A win shows as a title that names one of two prizes, five diamonds or the speed potion;
     * either is accepted.
     */
    private boolean won(List<String> out, String name) { return out.stream().anyMatch(l -> l.matches("\\[" + name + "\\] \\(title\\) Ты выиграл / (5 алмазов|Зелье скорости)")); }

    private boolean hasAPrize(String name) {
        Player p = (Player) console.server().getOfflinePlayer(name);
        // Any diamond or any potion, of any count, counts as a prize.
        return p.getInventory().contains(Material.DIAMOND) || p.getInventory().contains(Material.POTION);
    }

    @Test
    void setboxNeedsThePermissionAndABlockInSight() throws Exception {
        // Bob is not op. The first output line is skipped, and the refusal must be the second.
        assertEquals(List.of("[Bob] У Вас недостаточно прав."), console.run("@Bob /wmb setbox").subList(1, 2));
        // Pitch -90 looks straight up, so no block is in sight and setbox is refused. The config
        // must still name the chest set in start, so the refusal did not overwrite it.
        assertEquals(List.of("[Steve] Нужно смотреть на блок."), console.run("@Steve tp world 0.5 64 0.5 0 -90", "@Steve /wmb setbox"));
        assertTrue(Files.readString(new File(dir, "plugins/WaterMoneyBox/config.yml").toPath()).contains("boxLocation: world 2 64 0"));
        // Right-clicking the block beside the chest prints nothing, so only the set location acts
        // as the box.
        assertTrue(console.run("@Steve interact right 2 64 1").isEmpty());
    }

    @Test
    void theBoxOpensTheMainPageWhoseItemsStayPut() {
        // A left-click opens the box just as the right-click used in later tests does. The 45-slot
        // page holds the case list at 21 and the contents book at 23.
        List<String> out = console.run("@Steve interact left 2 64 0");
        assertTrue(out.containsAll(List.of("[Steve opens \"Денежный бокс\" 45]", "  21: CHEST x1 \"Список кейсов\" [Купить и открыть кейс]", "  23: BOOK x1 \"Содержимое кейсов\"")), out::toString);
        // After a click on slot 0, the cursor is empty and the same page is still open, so items
        // on this page cannot be taken.
        console.run("@Steve click 0");
        Player steve = console.server().getPlayerExact("Steve");
        assertEquals(Material.AIR, steve.getItemOnCursor().getType());
        assertEquals("Денежный бокс", steve.getOpenInventory().getTitle());
    }

    @Test
    void aCaseFromTheListIsPaidForThenOpened() {
        console.run("@Steve interact right 2 64 0");
        assertTrue(console.run("@Steve click 21").contains("  10: CHEST x1 \"Дешёвый кейс\" [Цена: 100, Ваш баланс: 0]"));
        // Steve has 0 against a price of 100, so the purchase is refused and no opening page
        // appears.
        assertEquals(List.of("[Steve] Не хватает денег: у вас 0.0, нужно 100."), console.run("@Steve click 10"));
        // With 150, buying costs 100 and leaves the 50 checked next, then the 27-slot opening page
        // appears.
        assertTrue(console.run("@Steve money 150", "@Steve click 10").contains("[Steve opens \"Открытие кейса\" 27]"));
        assertEquals(50, balance("Steve"));
        // Within 300 ticks the opening ends by itself: the win title is sent, the page closes and
        // the prize is in the inventory.
        List<String> out = console.run("tick 300");
        assertTrue(won(out, "Steve") && out.contains("[Steve closes \"Открытие кейса\"]"), out::toString);
        assertTrue(hasAPrize("Steve"));
    }

    @Test
    void theContentsPageTurnsAndSells() {
        console.run("@Steve money 1000", "@Steve interact right 2 64 0");
        assertTrue(console.run("@Steve click 23").contains("  11: POTION x1 \"Зелье скорости\" potion SPEED color #0000FF [SPEEDx2:1200t]"));
        // On the contents pages, 48 leads to the cheap case and 50 moves on to the rich case. A
        // second 50 returns to the cheap case. 49 then buys and opens it, taking 1000 down to 900.
        assertTrue(console.run("@Steve click 48").contains("[Steve opens \"Дешёвый кейс\" 54]"));
        List<String> out = console.run("@Steve click 50");
        assertTrue(out.containsAll(List.of("[Steve opens \"Богатый кейс\" 54]", "  12: SKULL_ITEM:3 x1 \"Голова\" skin", "  13: ENCHANTED_BOOK x1 stored {MENDING=1}")), out::toString);
        assertTrue(console.run("@Steve click 50").contains("[Steve opens \"Дешёвый кейс\" 54]"));
        assertTrue(console.run("@Steve click 49").contains("[Steve opens \"Открытие кейса\" 27]"));
        assertEquals(900, balance("Steve"));
    }

    @Test
    void anOpeningCutShortStillPaysItsPrize() {
        // Four ways to cut an opening short: closing the page, taking fall damage, teleporting
        // away and quitting. Each uses a new player, P0 to P3, who has 100, buys the cheap case
        // and lets 10 ticks pass first.
        String[] ends = {"close", "damage FALL 1", "tp world 5 64 5", "quit"};
        for (int i = 0; i < ends.length; i++) {
            String name = "P" + i;
            console.run("@" + name + " money 100", "@" + name + " interact right 2 64 0", "@" + name + " click 21", "@" + name + " click 10", "tick 10");
            assertTrue(won(console.run("@" + name + " " + ends[i]), name), ends[i]);
            assertTrue(hasAPrize(name), ends[i]);
        }
        // Alex's opening is still running when the server stops, and the stop must pay his prize
        // too.
        console.run("@Alex money 100", "@Alex interact right 2 64 0", "@Alex click 21", "@Alex click 10");
        assertTrue(won(console.run("stop"), "Alex"));
    }
}
