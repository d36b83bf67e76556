/*
 * Tests the boxes plugin on a fresh server backed by the shared MariaDB. It covers key commands,
 * the box menu, and both opening animations, checking the stand positions printed as frames pass
 * and the rewards given at the end.
 */
package ru.calrovel.boxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BoxesTest {
    @TempDir
    File dir;
    /**
     * The running server, started before each test and stopped after it.
     */
    Console console;
    /** A new player each run, as the keys and groups stay in MariaDB. */
    final String name = "Bx" + Long.toString(System.nanoTime(), 36);

    @BeforeEach
    void start() {
        console = Console.start(dir);
        // The tick lets the join handling finish before any test step runs.
        console.run("@" + name + " join", "@Alex join", "tick");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void keysAreGivenAndTakenAndTheMenuCountsThem() {
        // Giving 2 to a new player reports 2, and taking 1 then leaves 1.
        assertEquals(List.of("[console] Ключей от кейса common у " + name + ": 2."), console.run("/boxes give " + name + " common 2"));
        assertEquals(List.of("[console] Ключей от кейса common у " + name + ": 1."), console.run("/boxes take " + name + " common 1"));
        // "gold" is not a registered box.
        assertEquals(List.of("[console] Нет кейса gold."), console.run("/boxes give " + name + " gold 1"));
        // Alex lacks boxes.admin.
        assertTrue(console.run("@Alex /boxes give Alex common 9").contains("[Alex] У вас нет прав."));
        // A right-click on the box block at 5 64 5 opens the 27-slot menu, showing 1 key for
        // common and 0 for rare.
        List<String> out = console.run("@" + name + " interact right 5 64 5");
        assertTrue(out.containsAll(List.of("[" + name + " opens \"Кейсы\" 27]", "  11: CHEST x1 \"Обычный кейс\" [Ключей: 1]",
                "  15: CHEST x1 \"Редкий кейс\" [Ключей: 0]")), out::toString);
        // The rare box in slot 15 cannot be opened without a key.
        assertEquals(List.of("[" + name + "] У вас нет ключей от этого кейса."), console.run("@" + name + " click 15"));
    }

    @Test
    void aRareBoxSlidesAlongZStopsOnItsOnlyItemAndRaisesTheGroup() throws Exception {
        console.run("/boxes give " + name + " rare 1", "@" + name + " interact right -5 64 5");
        // Choosing the rare box closes the menu and starts the opening.
        assertEquals(List.of("[" + name + " closes \"Кейсы\"]"), console.run("@" + name + " click 15"));
        List<String> out = console.run("tick 1", "@Alex interact right -5 64 5");
        // Frame 1 of the sliding animation along Z sits 2.25 blocks out, (10 - 1) * 0.25, so z is
        // 5.5 + 2.25, printed as 7.8, with y at 65 and x at -4.5. The rare box's only item is VIP,
        // and Alex is turned away while the opening runs.
        assertTrue(out.get(0).endsWith("\"VIP\" at -4.5 65.0 7.8") && out.get(1).equals("[Alex] Этот кейс сейчас открывается, подождите."), out::toString);
        // Ten frames of 4 ticks take 40 ticks, so 45 ticks see the end and the reward.
        out = console.run("tick 45");
        assertTrue(out.containsAll(List.of("[" + name + "] (title) VIP! / " + name + " теперь VIP", "[Alex] " + name + " выбил из редкого кейса: VIP")), out::toString);
        // The last frame sits at the middle of the block, z = 5.5.
        assertTrue(out.stream().anyMatch(l -> l.endsWith("\"VIP\" at -4.5 65.0 5.5")), out::toString);
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/calrovelcore", "minecraft", "minecraft");
             ResultSet rs = c.createStatement().executeQuery("SELECT group_name FROM gamers WHERE name = '" + name + "'")) {
            assertTrue(rs.next() && rs.getString(1).equals("vip"));
        }
        // The opening used the single rare key.
        assertTrue(console.run("@" + name + " interact right -5 64 5").contains("  15: CHEST x1 \"Редкий кейс\" [Ключей: 0]"));
    }

    @Test
    void aCommonBoxCirclesOverItsBlockAndGivesOneOfItsItems() {
        // The menu is open when 2 more keys arrive, making 3, and the click on slot 11 spends one
        // of them.
        console.run("/boxes give " + name + " common 1", "@" + name + " interact right 5 64 5", "/boxes give " + name + " common 2", "@" + name + " click 11");
        // Giving 0 simply reports the count, so 2 proves one key was used.
        assertEquals(List.of("[console] Ключей от кейса common у " + name + ": 2."), console.run("/boxes give " + name + " common 0"));
        List<String> out = console.run("tick 45");
        // On the circle, 5.5 67.0 5.5 is frame 6 (angle pi: sideways 0, up 2) and 6.5 66.0 5.5 is
        // frame 8 (angle pi/2: sideways 1, up 1), both moving along X.
        assertTrue(out.stream().anyMatch(l -> l.endsWith(" at 5.5 67.0 5.5")) && out.stream().anyMatch(l -> l.endsWith(" at 6.5 66.0 5.5")), out::toString);
        // The prize is drawn at random, so either of the common box's items may be announced.
        assertTrue(out.contains("[Alex] " + name + " выбил из обычного кейса: Ключ от редкого кейса")
                || out.contains("[Alex] " + name + " выбил из обычного кейса: VIP"), out::toString);
    }
}
