/*
 * Checks the armour-set plugin on a fresh server for each test, with Steve and Alex online. It
 * covers the give command and the effects that hold only while the whole set is worn.
 */
package ru.teltelio.aviarmore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AviArmoreTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve join", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void commandGivesTheSetOrShowsTheUsage() {
        console.run("/aviarmore Steve");
        List<String> inv = console.run("inv @Steve");
        // The pieces fill slots 0 to 3, each with its name, lore and enchantment.
        assertTrue(inv.contains("  0: DIAMOND_HELMET x1 \"Swift Helmet\" [Part of the swift set] {PROTECTION_ENVIRONMENTAL=4} [HIDE_ENCHANTS]"), inv::toString);
        assertTrue(inv.contains("  3: DIAMOND_BOOTS x1 \"Swift Boots\" [Part of the swift set] {PROTECTION_FALL=4}"), inv::toString);
        // The console naming no player, and an unknown name, both get the usage.
        assertEquals(List.of("[console] /aviarmore [player]"), console.run("/aviarmore"));
        assertEquals(List.of("[console] /aviarmore [player]"), console.run("/aviarmore Nobody"));
        console.run("@Alex /aviarmore");
        assertEquals(Material.DIAMOND_LEGGINGS, console.server().getPlayerExact("Alex").getInventory().getItem(2).getType());
    }

    @Test
    void theFullSetGivesTheEffectsUntilAPieceComesOff() {
        Player steve = console.server().getPlayerExact("Steve");
        // Three of the four pieces are put on, then 30 ticks pass.
        console.run("/aviarmore Steve", "@Steve interact right", "@Steve click 37", "@Steve click 36", "@Steve interact right",
                "@Steve click 38", "@Steve click 36", "@Steve interact right", "tick 30");
        // An incomplete set gives no effects.
        assertTrue(steve.getActivePotionEffects().isEmpty());
        console.run("@Steve click 39", "@Steve click 36", "@Steve interact right", "tick 20");
        // The fourth piece completes the set, giving Speed II (amplifier 1) and Resistance I
        // (amplifier 0) within 20 ticks.
        assertEquals(1, steve.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
        assertEquals(0, steve.getPotionEffect(PotionEffectType.DAMAGE_RESISTANCE).getAmplifier());
        steve.getInventory().setBoots(new ItemStack(Material.DIAMOND_BOOTS));
        console.run("tick 20");
        // Swapping in plain diamond boots breaks the set, and the effects are gone within 20
        // ticks.
        assertTrue(steve.getActivePotionEffects().isEmpty());
    }
}
