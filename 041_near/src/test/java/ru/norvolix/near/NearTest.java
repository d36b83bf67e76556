/*
 * Tests for /near, driven by Console script lines whose replies come back as output lines. Players
 * in the same world and within range are listed with the side they lie on, seen from the caller's
 * facing, and a whole-metre distance. Before each test Steve is given the aresnear.near
 * permission.
 */
package ru.norvolix.near;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NearTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve perm aresnear.near");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void nearNamesThePlayersInRangeWithTheirSideAndDistance() {
        // Steve stands at 0.5 64 0.5 facing yaw 0. Alex is 29.5 m off along +X, shown as 29 m, and
        // Bob is about 28.3 m off on the diagonal, shown as 28. Eve, about 300 m away, and Zed, in
        // the nether, are left out.
        console.run("@Alex tp world 30 64 0.5", "@Bob tp world 20.5 64 20.5", "@Eve tp world 300 64 0", "@Zed tp world_nether 1 64 1");
        List<String> out = console.run("@Steve /near");
        assertTrue(out.contains("[Steve] Players near you: Alex (left, 29 m), Bob (ahead left, 28 m)"), out::toString);
        // Turning Steve to yaw 90 changes only the sides: Alex goes from left to behind, and Bob
        // from ahead left to behind left.
        console.server().getPlayerExact("Steve").teleport(new Location(console.server().getWorld("world"), 0.5, 64, 0.5, 90, 0));
        out = console.run("@Steve /near");
        assertTrue(out.contains("[Steve] Players near you: Alex (behind, 29 m), Bob (behind left, 28 m)"), out::toString);
    }

    @Test
    void nobodyNearNoPermissionAndTheConsoleEachGetTheirLine() {
        console.run("@Alex tp world 200 64 0");
        assertTrue(console.run("@Steve /near").contains("[Steve] Nobody is near you."));
        assertEquals(List.of("[console] Alex issued server command: /near", "[Alex] You may not use /near."), console.run("@Alex /near"));
        assertEquals(List.of("[console] Only players can use /near."), console.run("/near"));
    }
}
