/*
 * Checks through the console harness that powering a filled dispenser gives nothing out and leaves
 * its contents in place.
 */
package ru.teltelio.mDispenserFix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DispenserTest {
    @TempDir
    File dir;

    @Test
    void poweredDispenserGivesNothingOut() {
        // This single test starts and stops its own console.
        Console console = Console.start(dir);
        assertTrue(console.run("block world 0 64 0 DISPENSER", "put world 0 64 0 DIAMOND 3", "power world 0 64 0")
                .contains("[world] DISPENSER at world 0 64 0 gives out nothing (cancelled)"));
        CraftBlock block = (CraftBlock) console.server().getWorld("world").getBlockAt(0, 64, 0);
        // All 3 diamonds are still in the first slot after the cancelled dispense.
        assertEquals(3, block.getContainer().getItem(0).getAmount());
        assertEquals(Material.DIAMOND, block.getContainer().getItem(0).getType());
        console.stop();
    }
}
