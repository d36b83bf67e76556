/*
 * Tests for /trank and the rank rules. A first join saves novice under Players.<name>.rank in
 * plugins/tRank/data.yml, kills raise the rank, and hits on a lower rank are cancelled. Each test
 * starts Console itself rather than in a @BeforeEach, so the last test can write data.yml before
 * the plugin reads it.
 */
package ru.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RankTest {
    @TempDir
    File dir;
    Console console;

    @AfterEach
    void stop() { console.stop(); }

    /**
     * Reloads data.yml from disk on every call, and gives null while the name has no rank key.
     */
    private String savedRank(String name) {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/tRank/data.yml")).getString("Players." + name + ".rank");
    }

    @Test
    void firstJoinGivesTheDefaultRankAndStatsShowsIt() {
        console = Console.start(dir);
        List<String> out = console.run("@Steve /trank stats");
        assertEquals("novice", savedRank("Steve"));
        assertTrue(out.contains("[Steve] Ваш ранг - novice"), out::toString);
        assertTrue(out.contains("[Steve] Название ранга - Novice"), out::toString);
        // The reply shows both the rank id and its display name, and no usage line.
        assertFalse(out.contains("[Steve] /trank stats | /trank give <player> <rank>"), out::toString);
    }

    @Test
    void giveSetsOnlyAKnownRank() {
        console = Console.start(dir);
        console.run("@Alex join");
        // An unknown rank id such as king is refused, and a give with no rank prints the usage
        // line. Alex, without the permission, cannot give a rank even to itself.
        assertTrue(console.run("/trank give Alex king").contains("[console] Даун, нет такого ранга"));
        assertTrue(console.run("/trank give Alex").contains("[console] /trank stats | /trank give <player> <rank>"));
        assertTrue(console.run("@Alex /trank give Alex knight").contains("[Alex] Недостаточно прав"));
        assertTrue(console.run("@Alex /trank stats").contains("[Alex] Ваш ранг - novice"));
        assertTrue(console.run("/trank give Alex knight").contains("[console] Ранг который вы установили: knight"));
        assertTrue(console.run("@Alex /trank stats").contains("[Alex] Ваш ранг - knight"));
        // Alex keeps knight after quitting and joining again, so the given rank is saved and not
        // reset to novice.
        assertTrue(console.run("@Alex quit", "@Alex join", "@Alex /trank stats").contains("[Alex] Ваш ранг - knight"));
    }

    @Test
    void aKillPastTheThresholdRaisesOneRank() {
        console = Console.start(dir);
        console.run("@Steve join", "@Alex join", "@Steve attack @Alex 30", "@Alex respawn");
        // After one kill Steve is still novice. The second 30-point hit, which exceeds Alex's 20
        // health, raises Steve one step to knight.
        assertEquals("novice", savedRank("Steve"));
        List<String> out = console.run("@Steve attack @Alex 30");
        assertTrue(out.containsAll(List.of("[Steve] Your rank went up!", "[Steve] Keep fighting.")), out::toString);
        assertEquals("knight", savedRank("Steve"));
        assertTrue(console.run("@Steve /trank stats").contains("[Steve] Ваш ранг - knight"));
    }

    @Test
    void everyHitOnALowerRankIsCancelled() {
        console = Console.start(dir);
        console.run("@Steve join", "@Alex join", "/trank give Alex knight");
        assertTrue(console.run("@Alex attack @Steve 1").contains("[Alex] You hit a player of a lower rank."));
        // The knight's hit on the novice is cancelled, so Steve stays at 20. The novice's hit on
        // the knight goes through and takes Alex from 20 to 19.
        assertEquals(20, console.server().getPlayerExact("Steve").getHealth());
        console.run("@Alex attack @Steve 1", "@Steve attack @Alex 1");
        assertEquals(20, console.server().getPlayerExact("Steve").getHealth());
        assertEquals(19, console.server().getPlayerExact("Alex").getHealth());
    }

    @Test
    void returningPlayersKeepTheirSavedRankAndAnUnknownOneLeavesNone() throws Exception {
        new File(dir, "plugins/tRank").mkdirs();
        // Bob's saved rank is kept. Eve's saved rank, ghost, matches no configured rank, so Eve is
        // left without one and may not fight.
        Files.writeString(new File(dir, "plugins/tRank/data.yml").toPath(), "Players:\n  Bob: {rank: knight, kills: 0}\n  Eve: {rank: ghost, kills: 0}\n");
        console = Console.start(dir);
        assertTrue(console.run("@Bob /trank stats").contains("[Bob] Ваш ранг - knight"));
        assertTrue(console.run("@Eve join").contains("[Eve] There is no rank to give you."));
        assertTrue(console.run("@Eve attack @Bob 1").contains("[Eve] You have no rank, so you cannot fight."));
        assertEquals(20, console.server().getPlayerExact("Bob").getHealth());
    }
}
