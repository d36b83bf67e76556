/*
 * Starts a server and has Steve lay five sulphur and four sand in a checkerboard on a workbench.
 * It expects no crafting result, because the listed recipes are removed when the plugin starts.
 */
package ru.garnemex.cc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UncraftTest {
    @TempDir
    File dir;

    @Test
    void theListedRecipesAreGoneAtStart() {
        Console console = Console.start(dir);
        List<String> out = console.run("@Steve give SULPHUR 5", "@Steve give SAND 4",
                "@Steve workbench SULPHUR SAND SULPHUR SAND SULPHUR SAND SULPHUR SAND SULPHUR");
        console.stop();
        assertTrue(out.contains("[Steve crafting] nothing"), out.toString());
    }
}
