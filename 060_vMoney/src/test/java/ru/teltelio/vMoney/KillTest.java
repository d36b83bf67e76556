/*
 * Checks the money a kill moves by driving a test server in a temporary folder, where Steve starts
 * with 100 and Alex with 250 before each test. A test makes one entity attack another, then reads
 * balances through the Vault plugin and compares them with the expected payout. Player kills are
 * checked together with the messages, titles, action bars and sound that each side receives. Mob
 * kills are checked against their allowed range, and kills in a disabled world are checked to pay
 * nothing.
 */
package ru.teltelio.vMoney;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.milkbowl.vault.Vault;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KillTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve money 100", "@Alex money 250");
    }

    @AfterEach
    void stop() { console.stop(); }

    private double balance(String name) {
        return ((Vault) console.server().getPluginManager().getPlugin("Vault")).getBalance(console.server().getOfflinePlayer(name));
    }

    private int spawn(EntityType type) {
        // The mob is spawned at 3, 64, 3 in "world" with a NATURAL reason, and its entity id is
        // returned so that the attack command can target it as "#id".
        return console.server().spawn(type, new Location(console.server().getWorld("world"), 3, 64, 3), SpawnReason.NATURAL).getEntityId();
    }

    @Test
    void killingAPlayerMovesItsShareToTheKiller() {
        List<String> out = console.run("@Steve attack @Alex 30");
        assertTrue(out.containsAll(List.of("[Steve] (sound) ENTITY_EXPERIENCE_ORB_PICKUP", "[Alex] Steve took 25 from you.", "[Alex] (title) You died / Steve took 25",
                "[Alex] (action bar) -25", "[Steve] You got 25 for Alex.", "[Steve] (title) Kill! / +25", "[Steve] (action bar) +25")), out::toString);
        // The victim loses a tenth of its balance to the killer, so Alex goes from 250 to 225 and
        // Steve from 100 to 125.
        assertTrue(balance("Steve") == 125 && balance("Alex") == 225);
        // Alex respawns before the balance is reset. The second kill then moves 5 of 50, leaving
        // Steve with 130 and Alex with 45.
        console.run("@Alex respawn", "@Alex money 50", "@Steve attack @Alex 30");
        assertTrue(balance("Steve") == 130 && balance("Alex") == 45);
    }

    @Test
    void killingAnEnabledMobPaysWithinItsRangeAndOtherMobsNothing() {
        console.run("@Steve attack #" + spawn(EntityType.PIG) + " 30");
        // A pig is not enabled, so Steve's balance stays at 100.
        assertTrue(balance("Steve") == 100);
        List<String> out = console.run("@Steve attack #" + spawn(EntityType.ZOMBIE) + " 30");
        double won = balance("Steve") - 100;
        // The zombie payout may vary, so only its range of 5 to 10 is asserted, and the message
        // shows the whole number.
        assertTrue(won >= 5 && won <= 10, out::toString);
        assertTrue(out.contains("[Steve] You got " + (int) won + " for Zombie."), out::toString);
    }

    @Test
    void killsInADisabledWorldPayNothing() {
        // Both players are moved into world_nether before the kill, and then both balances must be
        // unchanged.
        console.run("@Steve tp world_nether 0 64 0", "@Alex tp world_nether 1 64 1", "@Steve attack @Alex 30");
        assertTrue(balance("Steve") == 100 && balance("Alex") == 250);
    }
}
