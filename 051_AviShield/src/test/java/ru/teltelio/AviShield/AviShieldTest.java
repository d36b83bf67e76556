/*
 * Checks the shield plugin on a fresh server for each test, with Steve and Alex online. It covers
 * the give command and its usage cases, and the effect an off-hand shield puts on whoever strikes
 * its holder.
 */
package ru.teltelio.AviShield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AviShieldTest {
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
    void commandGivesTheShieldOrShowsTheUsage() {
        console.run("/avishield frost Steve");
        // The frost shield carries its name, its lore and a hidden DURABILITY 3 enchantment.
        assertTrue(console.run("inv @Steve").contains("  0: SHIELD x1 \"Frost Shield\" [Slows whoever hits you] {DURABILITY=3} [HIDE_ENCHANTS]"));
        // An unknown shield, or the console naming no player, prints the usage.
        assertEquals(List.of("[console] /avishield <shield> [player]"), console.run("/avishield nope Steve"));
        assertEquals(List.of("[console] /avishield <shield> [player]"), console.run("/avishield frost"));
        // When no player is named, a player gets the shield himself.
        console.run("@Alex /avishield venom");
        assertTrue(console.run("inv @Alex").contains("  0: SHIELD x1 \"Venom Shield\" [Poisons whoever hits you]"));
    }

    @Test
    void hittingTheOffHandShieldHolderGivesTheAttackerItsEffect() {
        Player alex = console.server().getPlayerExact("Alex");
        console.run("/avishield frost Steve", "@Alex attack @Steve");
        // With the shield in the main hand, an attack gives no effect.
        assertTrue(alex.getActivePotionEffects().isEmpty());
        console.run("@Steve swap", "@Alex attack @Steve");
        // After the swap the shield is in the off hand, and the attacker gets amplifier 1, that is
        // Slowness II, for 100 ticks, or five seconds.
        assertEquals(1, alex.getPotionEffect(PotionEffectType.SLOW).getAmplifier());
        assertEquals(100, alex.getPotionEffect(PotionEffectType.SLOW).getDuration());
        console.run("@Bob hold SHIELD", "@Bob swap", "@Steve attack @Bob");
        // A plain shield in the off hand gives the attacker nothing.
        assertTrue(console.server().getPlayerExact("Steve").getActivePotionEffects().isEmpty());
    }
}
