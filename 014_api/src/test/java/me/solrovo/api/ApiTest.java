/*
 * Boots a server with the API plugin in a temporary folder for each test and stops it afterwards.
 * The tests check the startup log and the files written, the reload command, the void generator,
 * and what disabling the plugin does. started keeps the lines logged during startup.
 */
package me.solrovo.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApiTest {
    @TempDir
    File dir;
    Console console;
    List<String> started;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        started = console.server().getOutput();
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void startFindsTheNmsVersionAndWritesTheFiles() {
        // The version is the last package segment of the server class, here v1_12_R1, logged under
        // the plugin's name.
        assertTrue(started.contains("[console] [API] NMS version: v1_12_R1"), started::toString);
        assertTrue(new File(dir, "plugins/API/config.yml").isFile() && new File(dir, "plugins/API/lang.yml").isFile());
    }

    @Test
    void reloadReadsTheMessagesAgainForThoseAllowed() throws Exception {
        // The first reload answers from the bundled lang.yml. Once lang.yml holds only a reload
        // key, the next reload answers Done., and a player Alex running it gets no Done. line.
        assertEquals(List.of("[console] Config and messages reloaded."), console.run("/apireload"));
        Files.writeString(new File(dir, "plugins/API/lang.yml").toPath(), "reload: Done.\n");
        assertEquals(List.of("[console] Done."), console.run("/apireload"));
        assertTrue(console.run("@Alex /apireload").stream().noneMatch(l -> l.contains("Done.")));
    }

    @Test
    void theGeneratorMakesAVoidWorld() throws Exception {
        Plugin api = console.server().getPluginManager().getPlugin("API");
        ChunkGenerator generator = (ChunkGenerator) api.getClass().getMethod("getGenerator").invoke(api);
        World world = console.server().createWorld(new WorldCreator("void").generator(generator));
        assertEquals(Material.AIR, world.getBlockAt(0, 63, 0).getType());
        // A void chunk has no blocks, so the highest block in any column is 0, while the default
        // world keeps its grass at y 63.
        assertEquals(0, world.getHighestBlockYAt(100, -40));
        assertEquals(Material.GRASS, console.server().getWorld("world").getBlockAt(0, 63, 0).getType());
    }

    @Test
    void disablingItSavesTheWorldsAndStopsTheServer() {
        console.run("@Alex join");
        // The size is taken before disabling so that only the lines written by the disable are
        // checked.
        int from = console.server().getOutput().size();
        console.server().getPluginManager().disablePlugin(console.server().getPluginManager().getPlugin("API"));
        List<String> out = console.server().getOutput().subList(from, console.server().getOutput().size());
        assertTrue(out.containsAll(List.of("[world] saved", "[world_the_end] saved", "[Alex kicked] Server closed")), out::toString);
        assertTrue(console.server().getOnlinePlayers().isEmpty());
    }
}
