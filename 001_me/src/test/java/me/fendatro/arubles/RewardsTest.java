/*
 * Runs a live server through Console from its working directory and checks the aRewards plug-in. A
 * reward is refused until enough playtime has passed and is granted only once. Playtime reaches
 * the SQLite stats table on save, quit and shutdown. Each test wipes the folder and starts a fresh
 * console, so the plug-in writes its config and database anew.
 */
package me.fendatro.arubles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The server's folder is the working directory (target/server), as the plug-in names its database relative to it. */
class RewardsTest {
    static final File DIR = new File("").getAbsoluteFile();
    Console console;

    @BeforeEach
    void start() throws Exception {
        try (Stream<java.nio.file.Path> files = Files.walk(DIR.toPath())) {
            // Reverse order puts each file before its folder, so every folder is already empty
            // when File.delete reaches it; DIR itself is kept because it is the working directory.
            files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).filter(f -> !f.equals(DIR)).forEach(File::delete);
        }
        console = Console.start(DIR);
    }

    @AfterEach
    void stop() { console.stop(); }

    /**
     * The seconds stored for that name, or -1 when the table has no row; the relative database
     * path resolves inside DIR.
     */
    long playtime(String name) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:plugins/aRewards/stats.db");
                PreparedStatement s = c.prepareStatement("SELECT time FROM stats WHERE name = ?")) {
            s.setString(1, name);
            ResultSet r = s.executeQuery();
            return r.next() ? r.getLong(1) : -1;
        }
    }

    @Test
    void aRewardWaitsForThePlaytimeAndIsGivenOnce() {
        assertEquals(List.of("[console] Unknown command. Type \"/help\" for help."), console.run("/arewards five"));
        assertTrue(console.run("@Steve /arewards nope").contains("[Steve] Unknown command. Type \"/help\" for help."));
        assertTrue(console.run("@Steve /arewards five").contains("[Steve] aRewards | Играйте ещё 5 секунд."));
        // At 20 ticks a second, 60 ticks are 3 of the 5 seconds, so 2 remain.
        assertTrue(console.run("tick 60", "@Steve /arewards five").contains("[Steve] aRewards | Играйте ещё 2 секунды."));
        // 40 more ticks make 5 seconds; the first two lines are skipped, and the rest show the
        // grant, its console command, lines to every online player (Alex too) and Steve's title.
        List<String> out = console.run("@Alex join", "tick 40", "@Steve /arewards five");
        assertEquals(List.of("[Steve] aRewards | Награда за 5 секунд игры.", "[console] CONSOLE issued server command: /say Steve получил награду five",
                "[broadcast] [Server] Steve получил награду five", "[Steve] Спасибо, что играете у нас!", "[Steve] Заходите ещё.",
                "[Alex] Спасибо, что играете у нас!", "[Alex] Заходите ещё.", "[Steve] (title) Награда! / five"), out.subList(2, out.size()));
        // A second claim gets only the echo and the already-received reply.
        assertEquals(List.of("[console] Steve issued server command: /arewards five", "[Steve] aRewards | Награда five уже получена."), console.run("@Steve /arewards five"));
        assertTrue(console.run("@Steve /arewards start").contains("[Steve] aRewards | Награда start получена."));
    }

    @Test
    void reloadAndSaveAreForOps() throws Exception {
        File config = new File(DIR, "plugins/aRewards/config.yml");
        // The message is changed on disk so that the reply proves the reload read the file again.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Награда start уже получена.", "Уже."));
        assertTrue(console.run("@Steve /arewards reload").contains("[Steve] Unknown command. Type \"/help\" for help."));
        assertTrue(console.run("@Steve op", "@Steve /arewards reload").contains("[Steve] aRewards | Reloaded."));
        assertTrue(console.run("@Steve /arewards start", "@Steve /arewards start").contains("[Steve] aRewards | Уже."));
        console.run("tick 60");
        // After 3 seconds of play the table still holds 1; only the save writes the live count of
        // 3.
        assertEquals(1, playtime("Steve"));
        assertTrue(console.run("@Steve /arewards save").get(1).matches("\\[Steve] aRewards \\| Saved in \\d+ms\\."));
        assertEquals(3, playtime("Steve"));
    }

    @Test
    void playtimeIsSavedOnQuitAndShutdownAndLoadedOnJoin() throws Exception {
        console.run("@Steve join", "@Alex join", "tick 60", "@Steve quit", "tick");
        assertEquals(3, playtime("Steve"));
        console.run("tick 20");
        console.stop();
        // Alex played 80 ticks, 4 seconds, and the shutdown wrote them.
        assertEquals(4, playtime("Alex"));
        // The folder is not wiped here, so on join Steve resumes from his stored 3 seconds and 40
        // ticks bring him to 5.
        console = Console.start(DIR);
        console.run("@Steve join", "tick 40");
        assertTrue(console.run("@Steve /arewards five").contains("[Steve] aRewards | Награда за 5 секунд игры."));
    }
}
