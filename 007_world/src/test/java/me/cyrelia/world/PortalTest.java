/*
 * Each test starts a fresh server harness in a temporary folder and stops it afterwards, feeds it
 * scripted lines through console.run and checks the output lines that come back. The tests cover
 * four cases: the spawn world exists once plugins are enabled, a portal used in spawn runs /warp
 * with the portal's name, leaving the end runs /spawn ten ticks later, and portals anywhere else
 * run nothing.
 */
package me.cyrelia.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PortalTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() { console = Console.start(dir); }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void spawnWorldIsCreatedAtEnable() {
        assertNotNull(console.server().getWorld("spawn"));
    }

    @Test
    void portalsInSpawnWarpThePlayerInstead() {
        // Sets the warp "nether" at 5 64 5 and "end" at 7 64 7 in world, then returns Steve to
        // spawn so that his portal use counts as being in spawn.
        console.run("@Steve tp world 5 64 5", "@Steve /setwarp nether", "@Steve tp world 7 64 7", "@Steve /setwarp end", "@Steve tp spawn 0 64 0");
        assertEquals(List.of("[console] Steve issued server command: /warp nether", "[Steve] Warping to nether."), console.run("@Steve portal nether"));
        // The "who" report shows Steve standing on the nether warp's spot.
        assertTrue(console.run("who @Steve").get(0).startsWith("[who Steve] world 5.0 64.0 5.0"));
        // The warp moved him out of spawn, so he must go back before the end portal will warp him.
        console.run("@Steve tp spawn 0 64 0");
        assertTrue(console.run("@Steve portal end").contains("[console] Steve issued server command: /warp end"));
        assertTrue(console.run("who @Steve").get(0).startsWith("[who Steve] world 7.0 64.0 7.0"));
    }

    @Test
    void leavingTheEndRunsSpawnTenTicksLater() {
        console.run("@Steve tp world_the_end 0 64 0");
        // Nine ticks pass with no output, so /spawn has not run yet.
        assertEquals(List.of(), console.run("@Steve portal end", "tick 9"));
        // The tenth tick is the one that issues /spawn.
        assertEquals(List.of("[console] Steve issued server command: /spawn", "[Steve] Teleporting..."), console.run("tick"));
    }

    @Test
    void portalsElsewhereRunNothing() {
        console.run("@Steve join");
        assertEquals(List.of(), console.run("@Steve portal nether"));
        console.run("@Steve tp world_the_end 0 64 0");
        // A nether portal in the end schedules nothing, even after twenty ticks.
        assertEquals(List.of(), console.run("@Steve portal nether", "tick 20"));
    }
}
