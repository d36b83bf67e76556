/*
 * Starts a real server through the Console harness in a temporary folder, with a MySQL database on
 * localhost. Each test gets two fresh player names, the first registered in the gamers table with
 * group vip, and places two gold ore blocks and one log for the jobs. The first test follows ore
 * and wood from the break to the NPC payout, the tops line and the blocks returning. The second
 * checks that standing in a job region shows its sidebar and that leaving pays out what was held.
 * All database rows for both names are deleted after each test.
 */
package ru.calrovel.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobsTest {
    @TempDir
    File dir;
    Console console;
    /** New players each run: name is a VIP (booster 2.0); their rows in MariaDB are deleted at the end. */
    final String name = "Jb" + Long.toString(System.nanoTime(), 36), wood = name + "w";

    /**
     * Opens a fresh connection per statement and puts the first name in for NAME; because the
     * second name starts with the first, the 'NAME%' patterns match both players.
     */
    private void sql(String statement) throws SQLException {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/jobs", "minecraft", "minecraft")) {
            c.createStatement().execute(statement.replace("NAME", name));
        }
    }

    @BeforeEach
    void start() throws SQLException {
        // Inserted before the server starts, so the row already exists when the players join.
        sql("INSERT INTO calrovelcore.gamers (name, group_name) VALUES ('NAME', 'vip')");
        console = Console.start(dir);
        // Two gold ores in the mine and one log in the forest; the test methods break these exact
        // coordinates.
        console.run("@" + name + " join", "@" + wood + " join", "tick 2", "block world 105 64 105 GOLD_ORE", "block world 106 64 105 GOLD_ORE",
                "block world 125 64 105 LOG");
    }

    @AfterEach
    void stop() throws SQLException {
        console.stop();
        // Both job tables and the gamers table are cleared for both names, keeping later runs
        // independent.
        for (String table : List.of("jobs.jobs", "grief.stats")) sql("DELETE FROM " + table + " WHERE player LIKE 'NAME%'");
        sql("DELETE FROM calrovelcore.gamers WHERE name LIKE 'NAME%'");
    }

    /** The NPC or stand at that place of the world, as the console names it. */
    private String at(double x, double y, double z) {
        // The first entity within 0.01 blocks of the point, written as # plus its entity id;
        // orElseThrow fails the test when nothing stands there.
        return "#" + console.server().getWorld("world").getEntities().stream()
                .filter(e -> e.getLocation().distance(new Location(e.getWorld(), x, y, z)) < 0.01).findFirst().orElseThrow().getEntityId();
    }

    /** Waits up to 6 s for the times a line starts so (the board swaps and pay-outs on leaving are timed each second in real time and run on the next tick). */
    private void await(String start, int times) throws InterruptedException {
        // At most 60 rounds of a 100 ms sleep followed by one tick, giving real time for the
        // timers and a tick to run them.
        for (int i = 0; i < 60 && count(start) < times; i++) { Thread.sleep(100); console.run("tick"); }
        assertTrue(count(start) >= times, start);
    }

    /**
     * Counts over a copy of the output list rather than the live one.
     */
    private long count(String start) { return new ArrayList<>(console.server().getOutput()).stream().filter(l -> l.startsWith(start)).count(); }

    @Test
    void oreAndLogsArePaidAtTheirNpcsTopsListThePaidAndTheBlocksComeBack() {
        // A non-ore block in the mine is cancelled with a message instead of paying.
        assertEquals(List.of("[" + name + "] РАБОТА: Вы можете добывать только руду", "[world] " + name + " breaks STONE at 106 64 106 (cancelled)"),
                console.run("block world 106 64 106 STONE", "@" + name + " break 106 64 106"));
        // The VIP name earns 20 for one gold ore.
        assertTrue(console.run("@" + name + " break 105 64 105").contains("[" + name + "] РАБОТА: Вы добыли руду и получили 20⛂. Получите деньги у шахтера (ПКМ)"));
        assertEquals(List.of("[" + name + "] РАБОТА: Вы сдали руду и получили 20⛂"), console.run("@" + name + " interact " + at(105.5, 64, 99.5)));
        assertEquals(List.of("[" + name + "] РАБОТА: У вас нет руды для сдачи"), console.run("@" + name + " interact " + at(105.5, 64, 99.5)));
        String log = console.run("@" + wood + " break 125 64 105").get(0);
        assertTrue(log.matches("\\[" + wood + "] РАБОТА: Вы срубили дерево и получили [34]⛂\\. .*"), log);
        // The payout must equal the digit that the break message reported, whatever value the
        // randomizer chose.
        assertEquals(List.of("[" + wood + "] РАБОТА: Вы сдали деревья и получили " + log.replaceAll(".*получили (\\d)⛂.*", "$1") + "⛂"), console.run("@" + wood + " interact " + at(125.5, 64, 99.5)));
        List<String> out = console.run("tick 18");
        // The tops display must list the paid first player with 20 at x 95.5.
        assertTrue(out.stream().anyMatch(l -> l.matches(".*\"\\d+\\. " + name + " - 20⛂\" at 95\\.5 .*")), out::toString);
        // A mined ore turns to stone at once.
        assertEquals(Material.STONE, console.server().getWorld("world").getBlockAt(105, 64, 105).getType());
        // After 300 ticks the first ore has returned; the second is broken, then a quit and rejoin
        // leave nothing to hand in.
        console.run("tick 300", "@" + name + " break 106 64 105", "@" + name + " quit", "@" + name + " join", "tick 2");
        assertTrue(List.of(Material.GOLD_ORE, Material.IRON_ORE, Material.COAL_ORE).contains(console.server().getWorld("world").getBlockAt(105, 64, 105).getType()));
        assertEquals(List.of("[" + name + "] РАБОТА: У вас нет руды для сдачи"), console.run("@" + name + " interact " + at(105.5, 64, 99.5)));
        // Stopping the server must return the second ore even though its countdown had not ended.
        console.stop();
        assertTrue(List.of(Material.GOLD_ORE, Material.IRON_ORE, Material.COAL_ORE).contains(console.server().getWorld("world").getBlockAt(106, 64, 105).getType()));
    }

    @Test
    void inAJobRegionItsBoardShowsAndLeavingPaysWhatWasEarnedThere() throws InterruptedException {
        console.run("@" + name + " tp world 105.5 64 103.5", "@" + wood + " tp world 125.5 64 103.5");
        await("[" + name + "] (sidebar) ШАХТА", 1);
        await("[" + wood + "] (sidebar) ЛЕС", 1);
        console.run("@" + name + " break 105 64 105", "@" + wood + " break 125 64 105", "@" + name + " tp world 0 64 0", "@" + wood + " tp world 0 64 0");
        await("[" + name + "] РАБОТА: Вы сдали руду и получили 20⛂", 1);
        await("[" + wood + "] РАБОТА: Вы сдали деревья и получили ", 1);
        // The second name must be shown the ГРИФ sidebar twice before the test ends.
        await("[" + wood + "] (sidebar) ГРИФ", 2);
    }
}
