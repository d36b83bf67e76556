/*
 * Checks the fake-online plugin in a scripted server. The status ping must report the simulated
 * count, or the real count when more players are online. Fake tab-list entries must be sent as
 * packets on ticks and to players who join. Each test writes a config whose day and night ranges
 * are both 1 to 2, with one change per update, so either period gives the same outcome.
 */
package ru.gartalia.smartfakeonline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SmartFakeOnlineTest {
    /**
     * Matches one add or remove packet for a fake entry: an optional [VIP] or [Premium] prefix,
     * then one of five names. The tests replace the (ADD|REMOVE) group with the single action they
     * expect.
     */
    static final String FAKE = "PLAYER_INFO (ADD|REMOVE)_PLAYER 1: (\\[VIP\\] |\\[Premium\\] )?(Dimon_228|KoTuK|xXSlayerXx|Nastya2009|Pro100Vanya)";
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() throws Exception {
        // A range of 1 to 2 in steps of 1: the first update starts at 1 and always lands on 2.
        new File(dir, "plugins/SmartFakeOnline").mkdirs();
        Files.writeString(new File(dir, "plugins/SmartFakeOnline/config.yml").toPath(), "periods:\n  day:\n    online: {min: 1, max: 2}\n"
                + "  night:\n    online: {min: 1, max: 2}\nonline-change-count: {min: 1, max: 1}\n");
        console = Console.start(dir);
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void thePingAnswersTheSimulatedCountButNeverFewerThanThoseOnline() {
        // Before any tick the count is 0. One tick brings it to 2, and three real players then
        // push the answer to 3, above the range maximum.
        assertEquals(List.of("[status] 0 players online"), console.run("status"));
        console.run("tick");
        assertEquals(List.of("[status] 2 players online"), console.run("status"));
        console.run("@Steve join", "@Alex join", "@Bob join");
        assertEquals(List.of("[status] 3 players online"), console.run("status"));
        // Both files must exist after start, though the test wrote only config.yml.
        assertTrue(new File(dir, "plugins/SmartFakeOnline/nicknames.yml").isFile() && new File(dir, "plugins/SmartFakeOnline/prefixes.yml").isFile());
    }

    @Test
    void fakeTabEntriesFillTheGapAndJoinersGetThem() {
        console.run("@Steve join");
        // With one real player and a simulated 2, one tick sends Steve exactly one add packet: the
        // single fake that fills the gap.
        List<String> out = console.run("tick");
        assertEquals(1, out.size());
        assertTrue(out.get(0).matches("\\[Steve\\] \\(packet\\) " + FAKE.replace("(ADD|REMOVE)", "ADD")), out::toString);
        // Alex's first line on joining must equal Steve's with the name swapped, so a joiner gets
        // the very same fake entry.
        assertEquals(out.get(0).replace("Steve", "Alex"), console.run("@Alex join").get(0));
        console.run("@Bob join");
        // Three real players exceed the maximum of 2, so over 3000 ticks the fake goes. There are
        // three lines, and the third is a remove packet addressed to Bob.
        out = console.run("tick 3000");
        assertEquals(3, out.size());
        assertTrue(out.get(2).matches("\\[Bob\\] \\(packet\\) " + FAKE.replace("(ADD|REMOVE)", "REMOVE")), out::toString);
    }
}
