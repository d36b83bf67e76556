/*
 * Checks that HyperVoid, though enabled, handles neither its command nor a fall below the world,
 * and writes no spawn into its config.
 */
package ru.dalsato.hypervoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shipped config carries an empty key, so the key check refuses: the plug-in is enabled and does nothing. */
class HyperVoidTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() { console = Console.start(dir); }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void withoutTheKeyNoCommandOrRescueIsRegistered() {
        assertTrue(console.server().getPluginManager().getPlugin("HyperVoid").isEnabled());
        // After the line from @Steve op, the reply is only the command text, with no reload
        // message, so no handler ran the reload.
        assertEquals(List.of("[console] Steve issued server command: /hypervoid reload", "[Steve] /hypervoid reload"),
                console.run("@Steve op", "@Steve /hypervoid reload").subList(1, 3));
        // Moving to y -5 sends nothing and leaves Steve there with no potion effect, so no rescue
        // runs.
        assertEquals(List.of(), console.run("@Steve move 0 -5 0"));
        Player steve = console.server().getPlayerExact("Steve");
        assertEquals(-5, steve.getLocation().getY());
        assertTrue(steve.getActivePotionEffects().isEmpty());
        // Spawn.world stays unset in the written config.
        assertNull(YamlConfiguration.loadConfiguration(new File(dir, "plugins/HyperVoid/config.yml")).getString("Spawn.world"));
    }
}
