/*
 * Starts a console server in a temporary folder, reaches the core's GamerManager.getGamer by
 * reflection, and checks that a player who joins and quits before the server ticks keeps no gamer,
 * while one who stays has one.
 */
package ru.calrovel.structure.gamer;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Method;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GamerManagerTest {
    @TempDir
    File dir;

    @Test
    void aPlayerWhoLeavesBeforeItsGamerIsLoadedIsNotKeptAndOneWhoStaysIs() throws Exception {
        Console console = Console.start(dir);
        // The core's own GamerManager, as its plug-in loaded it.
        Method getGamer = console.server().getPluginManager().getPlugin("CalrovelCore").getClass().getClassLoader()
                .loadClass("ru.calrovel.structure.gamer.GamerManager").getMethod("getGamer", String.class);
        // Ann quits before any tick runs and Bob stays; the ticks come last so work started by
        // Bob's join has run by the asserts.
        console.run("@Ann join", "@Ann quit", "@Bob join", "tick 2");
        // getGamer is static, so invoke takes null for the receiver.
        assertNull(getGamer.invoke(null, "Ann"));
        assertNotNull(getGamer.invoke(null, "Bob"));
        console.stop();
    }
}
