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
    static final String KICKED = "[Bot kicked] Bot check: join again within 60 seconds to play.";
    @TempDir
    File dir;

    @Test
    void aNameGetsInOnlyByJoiningAgainAndIsKeptAcrossRestarts() throws Exception {
        Console console = Console.start(dir);
        assertTrue(console.run("@Bot join").contains(KICKED));
        assertEquals(List.of("[broadcast] Bot joined the game"), console.run("@Bot join"));
        console.stop();
        assertTrue(Files.readString(new File(dir, "plugins/AntiBots/bots.yml").toPath()).contains("passed: true"));
        console = Console.start(dir);
        assertEquals(List.of("[broadcast] Bot joined the game"), console.run("@Bot join"));
        console.stop();
    }

    @Test
    void comingBackTooLateIsTurnedAwayAgain() throws Exception {
        new File(dir, "plugins/AntiBots").mkdirs();
        Files.writeString(new File(dir, "plugins/AntiBots/config.yml").toPath(), "kick-message: 'Bot check: join again within 60 seconds to play.'\nrejoin-time: -1\n");
        Console console = Console.start(dir);
        assertTrue(console.run("@Bot join").contains(KICKED));
        assertTrue(console.run("@Bot join").contains(KICKED));
        console.stop();
    }
}
