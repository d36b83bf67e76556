/*
 * Checks the void plugin on a fresh test server for each test, covering void damage in a listed
 * world and leaving other causes and other worlds alone.
 */
package ru.talvevio.nkvoid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoidTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() { console = Console.start(dir); }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void voidInAListedWorldRunsTheCommandsAndSendsTheMessageUnharmed() {
        console.run("@Steve join");
        List<String> out = console.run("@Steve damage VOID 4");
        // Void damage runs the configured console command, then sends the chat, title and
        // action-bar messages, in exactly this order.
        assertEquals(List.of("[console] CONSOLE issued server command: /spawn Steve", "[Steve] Teleporting...", "[Steve] [nkVoid] You fell into the void, Steve!",
                "[Steve] (title) Void", "[Steve] (action bar) Saved"), out);
        // The damage is cancelled, so health stays at the full 20.
        assertEquals(20, console.server().getPlayerExact("Steve").getHealth());
        // The default config.yml has been copied into the data folder.
        assertTrue(new File(dir, "plugins/nkVoid/config.yml").isFile());
    }

    @Test
    void otherCausesAndUnlistedWorldsAreLeftAlone() {
        console.run("@Alex join");
        Player alex = console.server().getPlayerExact("Alex");
        assertEquals(List.of(), console.run("@Alex damage FALL 3"));
        console.run("@Alex tp world_nether 0 64 0");
        assertEquals(List.of(), console.run("@Alex damage VOID 4"));
        // Both hits land: 20 minus 3 fall minus 4 void leaves 13.
        assertEquals(13, alex.getHealth());
    }
}
