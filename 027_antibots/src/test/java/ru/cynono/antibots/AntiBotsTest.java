/*
 * Checks the anti-bot limit end to end with max-joins 2 within 60 seconds: the third new name is
 * refused, a known name rejoins freely, and known names survive a restart.
 */
package ru.cynono.antibots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AntiBotsTest {
    @TempDir
    File dir;

    @Test
    void pastTheLimitNewNamesAreTurnedAwayAndKnownOnesKeptAcrossRestarts() throws Exception {
        new File(dir, "plugins/AntiBots").mkdirs();
        Files.writeString(new File(dir, "plugins/AntiBots/config.yml").toPath(), "kick-message: Bot?\nmax-joins: 2\nseconds: 60\n");
        Console console = Console.start(dir);
        console.run("@Steve join", "@Alex join");
        // Steve and Alex were the two new names allowed, and Bot is the third inside the window.
        assertEquals(List.of("[Bot cannot log in] Bot?"), console.run("@Bot join"));
        assertEquals(null, console.server().getPlayerExact("Bot"));
        assertEquals(List.of("[broadcast] Steve left the game", "[broadcast] Steve joined the game"), console.run("@Steve quit", "@Steve join"));
        console.stop();
        assertTrue(Files.readString(new File(dir, "plugins/AntiBots/bots.yml").toPath()).contains("name: Alex"));
        console = Console.start(dir);
        // The join window starts empty after a restart, so Eve and Joe pass and Bob, the third new
        // name, is refused (the third line). Alex, loaded from bots.yml, still gets in.
        assertEquals(List.of("[Bob cannot log in] Bot?"), console.run("@Eve join", "@Joe join", "@Bob join", "@Alex join").subList(2, 3));
        assertTrue(console.server().getPlayerExact("Alex").isOnline());
        console.stop();
    }
}
