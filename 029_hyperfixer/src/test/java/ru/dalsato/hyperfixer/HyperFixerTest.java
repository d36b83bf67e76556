/*
 * Checks the height limit on placing blocks and the /hyperfixer command. The limit and its message
 * come from config.yml, and reload rereads that file. The test subcommand sets the player's
 * velocity, and both subcommands need hyperfixer.admin and a player sender.
 */
package ru.dalsato.hyperfixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HyperFixerTest {
    @TempDir
    File dir;
    Console console;
    World world;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve join");
        world = console.server().getWorld("world");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void placingAtOrAboveTheLimitIsRefused() {
        // With the default limit 128, a dispenser at y 128 is refused with one message and one at
        // y 127 is placed, so 128 is the first refused height.
        List<String> out = console.run("@Steve hold DISPENSER 3", "@Steve place 0 128 0", "@Steve place 0 127 1");
        assertEquals(List.of("[Steve] You cannot place this block this high."), out);
        assertEquals(Material.AIR, world.getBlockAt(0, 128, 0).getType());
        assertEquals(Material.DISPENSER, world.getBlockAt(0, 127, 1).getType());
        // A shulker box at 200 is refused too, while stone at 200 is placed, so only some block
        // types are limited.
        console.run("@Steve hold SILVER_SHULKER_BOX", "@Steve place 0 200 2", "@Steve hold STONE", "@Steve place 0 200 3");
        assertEquals(Material.AIR, world.getBlockAt(0, 200, 2).getType());
        assertEquals(Material.STONE, world.getBlockAt(0, 200, 3).getType());
    }

    @Test
    void reloadNeedsTheAdminPermissionAndReadsTheFileAgain() throws Exception {
        File config = new File(dir, "plugins/HyperFixer/config.yml");
        // Rewrites the config the plug-in wrote at start to limit 250 with the message turned off;
        // the change takes effect only after reload.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("limit: 128", "limit: 250").replace("Message-enable: true", "Message-enable: false"));
        assertTrue(console.run("@Steve /hyperfixer reload").contains("[Steve] You have no permission."));
        assertTrue(console.run("@Steve perm hyperfixer.admin", "@Steve /hyperfixer reload").contains("[Steve] Config reloaded."));
        console.run("@Steve hold DROPPER 2", "@Steve place 0 249 0");
        // The dropper at 250 is refused with no output, since Message-enable is now false, while
        // 249 is allowed.
        assertEquals(List.of(), console.run("@Steve place 0 250 1"));
        assertEquals(Material.DROPPER, world.getBlockAt(0, 249, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 250, 1).getType());
    }

    @Test
    void testLaunchesThePlayerUpwards() {
        assertTrue(console.run("@Steve /hyperfixer test").contains("[Steve] You have no permission."));
        console.run("@Steve perm hyperfixer.admin", "@Steve /hyperfixer test");
        Player steve = console.server().getPlayerExact("Steve");
        // The test launch sets an upward velocity of 0.999 with no sideways part.
        assertEquals(0.999, steve.getVelocity().getY());
        assertEquals(0, steve.getVelocity().getX());
    }

    @Test
    void otherWordsGiveTheHelpAndTheConsoleIsRefused() {
        assertTrue(console.run("@Steve /hyperfixer foo").containsAll(List.of("[Steve] /hyperfixer reload - reloads the config", "[Steve] /hyperfixer test - launches you upwards")));
        // A bare /hyperfixer replies nothing beyond the logged command.
        assertEquals(List.of("[console] Steve issued server command: /hyperfixer"), console.run("@Steve /hyperfixer"));
        // The console gets the player-only message followed by the usage line.
        assertEquals(List.of("[console] Only players can use this command.", "[console] /hyperfixer <reload|test>"), console.run("/hyperfixer reload"));
    }
}
