/*
 * Checks the kit menus: /kits lists the kits to anyone, and /kit opens a kit's menu only for
 * players. Clicking a slot hands out its items once per player and marks the slot with the TAKEN
 * lore line, and claims survive a restart. Steve is op and Alex starts without it, which the
 * berserk test shows decides who gets items.
 */
package ru.dalvevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KitsTest {
    /**
     * The second lore line of a slot the player has already claimed.
     */
    static final String TAKEN = "§f Статус: §c✘ уже получен";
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

    /**
     * The lore of the item in a slot of the player's open menu.
     */
    List<String> lore(String name, int slot) { return player(name).getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getLore(); }

    @Test
    void kitListsTheKitsAndTheMenusAreForPlayersOnly() {
        assertEquals(List.of("[console] Кит берсерка - /kit berserk", "[console] Кит лорда - /kit lord"), console.run("/kits"));
        assertEquals(List.of("[console] This command is only performable in game"), console.run("/kit lord"));
    }

    @Test
    void berserkItemsAndOneEggOnceWithThePermission() {
        console.run("@Alex /kit berserk", "@Alex click 21", "@Alex click 23", "@Alex click 20");
        // Alex is not op, so the clicks hand out nothing.
        assertNull(player("Alex").getInventory().getItem(0));
        console.run("@Steve /kit berserk", "@Steve click 21");
        assertEquals(TAKEN, lore("Steve", 21).get(1));
        console.run("@Steve click 21");
        // After the claims on slot 21, Steve holds a Fortune III item (LOOT_BONUS_BLOCKS) in slot
        // 1 and a spawner in slot 0.
        assertEquals(3, player("Steve").getInventory().getItem(1).getEnchantmentLevel(org.bukkit.enchantments.Enchantment.LOOT_BONUS_BLOCKS));
        assertEquals(Material.SPAWNER, player("Steve").getInventory().getItem(0).getType());
        console.run("@Steve click 23", "@Steve click 24", "@Steve /kit berserk");
        assertEquals(TAKEN, lore("Steve", 23).get(1));
        // Clicking a claimed slot again does nothing, and slot 3 stays empty, so the egg from slot
        // 23 was given once.
        assertTrue(console.run("@Steve click 23").isEmpty());
        assertEquals(Material.SPIDER_SPAWN_EGG, player("Steve").getInventory().getItem(2).getType());
        assertNull(player("Steve").getInventory().getItem(3));
    }

    @Test
    void lordItemsNeedTwoFreeSlotsAndTwoEggsAreKeptAcrossRestarts() {
        for (int i = 0; i < 35; i++) player("Steve").getInventory().setItem(i, new ItemStack(Material.STONE));
        // 35 stone stacks leave one free storage slot, fewer than the two the lord items need.
        assertTrue(console.run("@Steve /kit lord", "@Steve click 21").contains("[Steve] У вас полный инвентарь, выбросите 2 предмета"));
        player("Steve").getInventory().clear();
        console.run("@Steve click 21", "@Steve click 23", "@Steve click 22", "@Steve /kit lord", "@Steve click 23", "@Steve click 22");
        // Two spawners, one portal frame and two eggs, with nothing extra from the second round of
        // clicks.
        assertEquals(List.of("SPAWNER x2", "END_PORTAL_FRAME x1", "WITHER_SKELETON_SPAWN_EGG x2"),
                java.util.stream.IntStream.range(0, 3).mapToObj(i -> player("Steve").getInventory().getItem(i)).map(i -> i.getType() + " x" + i.getAmount()).toList());
        console.stop();
        console = Console.start(dir);
        console.run("@Steve op", "@Steve /kit lord");
        // After a restart both lord claims still show as taken, so they are kept across server
        // starts.
        assertEquals(TAKEN, lore("Steve", 21).get(1));
        assertEquals(TAKEN, lore("Steve", 23).get(1));
    }

    @Test
    void aClaimRefreshesTheClaimersOwnMenu() {
        console.run("@Alex op", "@Steve /kit berserk", "@Alex /kit lord", "@Steve click 21");
        assertEquals(TAKEN, lore("Steve", 21).get(1));
        // Alex's open lord menu keeps its slot 21 item, so only the claimer's menu is refreshed.
        assertEquals(Material.PURPLE_SHULKER_BOX, player("Alex").getOpenInventory().getTopInventory().getItem(21).getType());
    }
}
