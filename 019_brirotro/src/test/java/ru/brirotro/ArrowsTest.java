/*
 * Tests the arrows plugin end to end on a server started in a temporary folder, where Steve and
 * Alex both hold bows. Each test issues console or player commands and checks the echoed output,
 * inventories, health, potion effects and the arrows left in the world.
 */
package ru.brirotro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArrowsTest {
    @TempDir
    File dir;
    /**
     * The running server, rebuilt before every test and stopped after it.
     */
    Console console;
    /**
     * The world named "world", where every test's entities appear.
     */
    World world;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        // Both players start each test with a bow in hand.
        console.run("@Steve hold BOW", "@Alex hold BOW");
        world = console.server().getWorld("world");
    }

    @AfterEach
    void stop() { console.stop(); }

    /**
     * All arrow entities, special or plain, in the world.
     */
    private List<Entity> arrows() { return world.getEntities().stream().filter(e -> e.getType() == EntityType.ARROW).toList(); }

    @Test
    void giveChecksThePlayerTheArrowTheAmountAndThePermission() {
        // An explicit amount of 3 is reported and ends up as a stack of 3.
        assertEquals(List.of("[console] Gave poison x3 to Steve."), console.run("/arrows give Steve poison 3"));
        // Arrow names match regardless of case, and the amount defaults to 1.
        assertEquals(List.of("[console] Gave frost x1 to Alex."), console.run("/arrows give Alex FROST"));
        assertEquals(3, console.server().getPlayerExact("Steve").getInventory().getItem(1).getAmount());
        assertEquals(List.of("[console] Player Nobody is not online."), console.run("/arrows give Nobody poison"));
        assertEquals(List.of("[console] No arrow nope."), console.run("/arrows give Steve nope"));
        // "lots" is not a number, so the subcommand fails and the manager prints its help line,
        // which has the form "/arrows give - <description>".
        assertEquals(List.of("[console] /arrows give - gives special arrows: <player> <arrow> [amount]"), console.run("/arrows give Steve poison lots"));
        // Alex lacks the give permission, so the manager rejects the command before give runs.
        assertTrue(console.run("@Alex /arrows give Alex poison").contains("[Alex] You may not do that."));
    }

    @Test
    void aSpecialArrowGivesWhatItHitsItsEffects() {
        // Steve gets two poison arrows, while Alex gets a plain arrow for the second shot.
        console.run("spawn ZOMBIE world 3 64 3", "/arrows give Steve poison 2", "@Alex give ARROW");
        LivingEntity zombie = (LivingEntity) world.getEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).findAny().get();
        console.run("@Steve shoot #" + zombie.getEntityId() + " 2");
        PotionEffect poison = zombie.getPotionEffect(PotionEffectType.POISON);
        // The poison arrow applies poison at amplifier 1 for 100 ticks.
        assertEquals(List.of(1, 100), List.of(poison.getAmplifier(), poison.getDuration()));
        // From a zombie's 20 health, the hit leaves 18.
        assertEquals(18, zombie.getHealth());
        // One of the two poison arrows was used up.
        assertEquals(1, console.server().getPlayerExact("Steve").getInventory().getItem(1).getAmount());
        Player steve = console.server().getPlayerExact("Steve");
        console.run("@Alex shoot @Steve 2");
        // A plain arrow deals the same 2 damage but gives Steve no effects.
        assertEquals(List.of(18.0, 0), List.of(steve.getHealth(), steve.getActivePotionEffects().size()));
    }

    @Test
    void reloadReadsTheArrowsAgain() throws Exception {
        File config = new File(dir, "plugins/Arrows/config.yml");
        // Renames the poison section on disk while the loaded config still holds poison.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("  poison:", "  venom:"));
        // Until the reload, the new name is unknown.
        assertEquals(List.of("[console] No arrow venom."), console.run("/arrows give Steve venom"));
        assertEquals(List.of("[console] Config reloaded."), console.run("/arrows reload"));
        assertEquals(List.of("[console] Gave venom x1 to Steve."), console.run("/arrows give Steve venom"));
    }

    @Test
    void stoppingRemovesTheSpecialArrowsStillInTheWorld() {
        // Leaves one special arrow from Steve and one plain arrow from Alex in flight.
        console.run("/arrows give Steve poison", "@Steve shoot", "@Alex give ARROW", "@Alex shoot");
        assertEquals(2, arrows().size());
        console.stop();
        // After the stop, only Alex's plain arrow remains.
        assertEquals(1, arrows().size());
    }
}
