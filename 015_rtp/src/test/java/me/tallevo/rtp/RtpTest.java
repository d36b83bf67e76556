/*
 * Runs /rtp against a config that allows only a 3 by 3 area. A player in the spawn world is moved
 * into world, onto a spot that is neither a dodge block nor inside a region. Other worlds keep the
 * player where they are, and the disabled world and the console are refused.
 */
package me.tallevo.rtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RtpTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() throws Exception {
        // A 3 by 3 square (x and z 0 to 2), so the spots the plug-in must skip can be laid out.
        new File(dir, "plugins/RTP").mkdirs();
        Files.writeString(new File(dir, "plugins/RTP/config.yml").toPath(), String.join("\n", "disable-worlds: [world_the_end]",
                "spawn-world: spawn", "to-teleport-world: world", "x-min: 0", "x-max: 3", "z-min: 0", "z-max: 3",
                "dodge-block: [WATER, LAVA]", "message-teleport: ['&aTeleported to (x) (y) (z)']"));
        console = Console.start(dir);
        console.server().createWorld(new WorldCreator("spawn"));
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void fromTheSpawnWorldToTheOnlySpotOffDodgeBlocksAndOutsideRegions() {
        // The region covers x 0 to 2 at z 0 to 1, and water and lava fill (0,2) and (1,2). That
        // leaves (2,2) as the only valid spot, and Steve starts out in spawn.
        console.run("region define base world 0 0 0 2 255 1", "block world 0 63 2 WATER", "block world 1 63 2 LAVA", "@Steve tp spawn 0 64 0");
        // Five runs all end at the same spot, whatever random choice each one makes.
        for (int i = 0; i < 5; i++) {
            assertTrue(console.run("@Steve /rtp").contains("[Steve] Teleported to 2 64 2"));
            Location l = console.server().getPlayerExact("Steve").getLocation();
            // The player lands at the block centre, 2 plus 0.5 on x and z, one above the surface
            // at 63.
            assertEquals("world 2.5 64.0 2.5", l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ());
        }
    }

    @Test
    void otherWorldsStayDisabledWorldsAndTheConsoleAreRefused() {
        console.run("@Alex tp world_nether 9 64 9", "@Alex /rtp");
        Location l = console.server().getPlayerExact("Alex").getLocation();
        assertEquals("world_nether", l.getWorld().getName());
        // Leaving from world_nether rather than spawn, Alex is still moved into the small area,
        // but he stays in the nether.
        assertTrue(l.getX() < 3 && l.getZ() < 3);
        console.run("@Bob tp world_the_end 9 64 9");
        assertTrue(console.run("@Bob /rtp").contains("[Bob] RTP > Здесь запрещена рандомная телепортация. :/"));
        assertEquals(9, console.server().getPlayerExact("Bob").getLocation().getX());
        assertEquals("[console] RTP > Команда доступна только игрокам. :/", console.run("/rtp").get(0));
    }
}
