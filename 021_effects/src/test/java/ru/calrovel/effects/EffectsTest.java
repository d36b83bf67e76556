/*
 * Tests the effects menu, purchases with PlayerPoints, and the particles that selected effects
 * produce. Each start call boots a fresh server and rejoins the same player, so data that survives
 * a start has come back from MariaDB. Assertions match menu slot lines and chat or particle lines
 * in the console output.
 */
package ru.calrovel.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EffectsTest {
    @TempDir
    File dir;
    /**
     * Replaced by each start call; the last one is stopped after the test.
     */
    Console console;
    /** New players each run, as what they own stays in MariaDB. */
    final String name = "Ef" + Long.toString(System.nanoTime(), 36);

    /** A fresh server; the command's cooldown of 3 s starts anew with it. */
    private List<String> start(String... lines) {
        // Stops the previous server first, so the next join has to load everything from the
        // database again.
        if (console != null) console.stop();
        console = Console.start(dir);
        // The tick lets the join handling load the player's data.
        console.run("@" + name + " join", "tick");
        return console.run(lines);
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void theMenusOpenAndABuyTakesThePoints() {
        // 250 points are enough for the 100-point effect but not for the 300-point one.
        List<String> out = start("@" + name + " points 250", "@" + name + " /beffects");
        assertTrue(out.contains("  11: ARROW x1 \"Эффекты стрел\" [Открыто: 0]"), out::toString);
        // A second /beffects within 3 s hits the cooldown.
        assertTrue(console.run("@" + name + " /beffects").contains("[" + name + "] Подождите 3 сек."));
        assertEquals(List.of("[console] Эта команда только для игроков."), console.run("/beffects"));
        // Slot 11 opens the arrow effects list, where Hearts in slot 15 costs 300.
        assertTrue(console.run("@" + name + " click 11").contains("  15: INK_SACK:1 x1 \"Сердца\" [Цена: 300 монет]"));
        // 250 is short of 300, so the purchase is refused.
        assertEquals(List.of("[" + name + "] Не хватает монет: нужно 300."), console.run("@" + name + " click 15"));
        assertTrue(console.run("@" + name + " click 22").contains("[" + name + " opens \"Эффекты\" 27]"));
        // The second click on 22, now in the main menu, ends in the server's unknown-command
        // reply.
        assertTrue(console.run("@" + name + " click 22").contains("[" + name + "] Unknown command. Type \"/help\" for help."));
        // Opens the arrow list, and the second click on slot 11 buys Fire for 100.
        out = console.run("@" + name + " click 11", "@" + name + " click 11");
        assertTrue(out.contains("[" + name + "] Вы купили эффект стрел Огонь за 100 монет."), out::toString);
        PlayerPoints points = (PlayerPoints) console.server().getPluginManager().getPlugin("PlayerPoints");
        // 250 - 100 leaves 150 points.
        assertEquals(150, points.getAPI().look(console.server().getPlayerExact(name).getUniqueId()));
    }

    @Test
    void whatIsBoughtAndSelectedComesBackOnTheNextJoin() {
        // The purchase leaves Fire both owned and selected, as the next start shows.
        start("@" + name + " points 100", "@" + name + " /beffects", "@" + name + " click 11", "@" + name + " click 11");
        List<String> out = start("@" + name + " /beffects", "@" + name + " click 11");
        // After the restart, the count shows 1 owned and Fire is marked as selected.
        assertTrue(out.containsAll(List.of("  11: ARROW x1 \"Эффекты стрел\" [Открыто: 1]", "  11: INK_SACK:10 x1 \"Огонь\" [Выбран. Нажмите, чтобы снять.]")), out::toString);
        assertTrue(console.run("@" + name + " click 11").contains("[" + name + "] Эффект стрел Огонь снят."));
        // Another restart shows the deselection was saved as well.
        out = start("@" + name + " /beffects", "@" + name + " click 11");
        assertTrue(out.contains("  11: INK_SACK:8 x1 \"Огонь\" [Куплен. Нажмите, чтобы выбрать.] {DURABILITY=1}"), out::toString);
        assertTrue(console.run("@" + name + " click 11").contains("[" + name + "] Эффект стрел Огонь выбран."));
    }

    @Test
    void selectedEffectsShowOnArrowsKillsAndCriticalHits() {
        // Buys the Fire arrow effect, then shoots an arrow while it is selected.
        start("@" + name + " points 100", "@" + name + " /beffects", "@" + name + " click 11", "@" + name + " click 11",
                "@" + name + " hold BOW", "@" + name + " give ARROW", "@" + name + " shoot");
        // The trail gives five FLAME lines, at ticks 4, 8, 12, 16 and 20 of the 25 waited.
        assertEquals(5, console.run("tick 25").stream().filter(l -> l.startsWith("[world] (particle) FLAME x10")).count());
        String killer = name + "k", critic = name + "c";
        // The killer buys from the menu at slot 13 and the critic from the one at slot 15, in each
        // case the effect in slot 11.
        console.run("@" + killer + " join", "@" + critic + " join", "@Victim join", "tick", "@" + killer + " points 150", "@" + critic + " points 150",
                "@" + killer + " /beffects", "@" + killer + " click 13", "@" + killer + " click 11",
                "@" + critic + " /beffects", "@" + critic + " click 15", "@" + critic + " click 11");
        // 30 damage kills the victim, and the killer's particle appears where the victim stood.
        assertTrue(console.run("@" + killer + " attack @Victim 30").contains("[world] (particle) VILLAGER_HAPPY x10 at 0 64 0"));
        console.run("@Victim respawn");
        // Without a fall the hit is not critical, so no particle is shown.
        assertFalse(console.run("@" + critic + " attack @Victim 1").stream().anyMatch(l -> l.contains("(particle)")));
        // After a 2-block fall the same hit counts as critical.
        assertTrue(console.run("@" + critic + " fall 2", "@" + critic + " attack @Victim 1").contains("[world] (particle) CRIT_MAGIC x10 at 0 64 0"));
    }
}
