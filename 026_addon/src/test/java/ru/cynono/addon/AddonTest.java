/*
 * Starts a server in a temporary folder and checks that enabling the Addon plug-in logs its start
 * line to the console and writes plugins/Addon/config.yml.
 */
package ru.cynono.addon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AddonTest {
    @TempDir
    File dir;

    @Test
    void startWritesTheConfig() {
        Console console = Console.start(dir);
        assertTrue(console.server().getOutput().contains("[console] [Addon] Слито лучшим майнкрафт форумом - https://forum.example/"), console.server().getOutput()::toString);
        assertTrue(new File(dir, "plugins/Addon/config.yml").isFile());
        console.stop();
    }
}
