/*
 * Tests /vdon of vDonate through the console harness. Run from the console with a player, a
 * donation and a price, it announces the purchase to every online player. Run by a player, with
 * too few arguments, or with a price that is not a number, it announces nothing. Steve and Alex
 * join before each test, so every announcement reaches two players.
 */
package ru.teltelio.vDonate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DonateTest {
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

    @Test
    void consoleAnnouncesTheDonationToEveryone() {
        List<String> out = console.run("/vdon Steve vip 199");
        // The buyer and the other player get the same line, and Alex also gets a thank-you.
        assertTrue(out.contains("[Steve] Steve bought VIP for 199 rub."), out::toString);
        assertTrue(out.contains("[Alex] Steve bought VIP for 199 rub."), out::toString);
        assertTrue(out.contains("[Alex] Thank you for supporting the server!"), out::toString);
        // "vip" is shown as VIP while "gold" is shown as typed.
        assertTrue(console.run("/vdon Steve gold 50").contains("[Alex] Steve bought gold for 50 rub."));
        // The config file exists once the plugin has started.
        assertTrue(new File(dir, "plugins/vDonate/config.yml").isFile());
    }

    @Test
    void playersAndShortCommandsGetOnlyTheUsage() {
        // A player running a full command still gets only the usage line.
        assertEquals(List.of("[console] Steve issued server command: /vdon Steve vip 199", "[Steve] /vdon <player> <donate> <price>"), console.run("@Steve /vdon Steve vip 199"));
        assertEquals(List.of("[console] /vdon <player> <donate> <price>"), console.run("/vdon Steve vip"));
        // A price that is not a number produces no purchase line.
        assertFalse(console.run("/vdon Steve vip lots").stream().anyMatch(l -> l.contains("bought")));
    }
}
