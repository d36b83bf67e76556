/*
 * Steve's hits on Alex must be cancelled, with the refusal message, while Steve is in god mode,
 * vanished or flying. They must land once all three are off.
 */
package ru.alvonor.wrestrict;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RestrictTest {
    static final List<String> REFUSED = List.of("[Steve] You cannot hurt players while vanished, in god mode or flying.");

    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve join", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    double health() { return console.server().getPlayerExact("Alex").getHealth(); }

    @Test
    void noHittingPlayersWhileVanishedInGodModeOrFlying() {
        // Each state is turned off again, so each line tests one state alone.
        assertEquals(REFUSED, console.run("@Steve god on", "@Steve attack @Alex 4", "@Steve god off"));
        assertEquals(REFUSED, console.run("@Steve vanish on", "@Steve attack @Alex 4", "@Steve vanish off"));
        assertEquals(REFUSED, console.run("@Steve fly on", "@Steve attack @Alex 4", "@Steve fly off"));
        // Alex is still at full health, 20, after three refused hits.
        assertEquals(20, health());
        assertEquals(List.of(), console.run("@Steve attack @Alex 4"));
        // One allowed hit of 4 takes Alex from 20 to 16 with no output.
        assertEquals(16, health());
    }
}
