/*
 * Tests the GlentRewards daily reward menu on a scripted server, with money paid through Vault.
 * Menu lines are matched as slot, material, stack size, title and lore. A claim pays money, gives
 * a key through a console /give, broadcasts and closes the menu. The tests also cover progress
 * saved on quit and stop, an idle menu closing after five minutes, and the cycle wrapping after
 * day 7.
 */
package elnenor.develop.glentrewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.DriverManager;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Random;

import net.milkbowl.vault.Vault;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Progress lives in MariaDB across runs, so each test takes a player name of its own. */
class RewardsTest {
    @TempDir
    File dir;
    Console console;
    /**
     * "P" and a number below 1,000,000,000, so a name repeats across runs only by chance.
     */
    String name = "P" + new Random().nextInt(1_000_000_000);

    @BeforeEach
    void start() { console = Console.start(dir); }

    @AfterEach
    void stop() { console.stop(); }

    /**
     * The Vault plugin object itself is cast to Vault to read the balance.
     */
    private double balance() { return ((Vault) console.server().getPluginManager().getPlugin("Vault")).getBalance(console.server().getOfflinePlayer(name)); }

    /**
     * Reuses the same folder, so the restarted server keeps the plugin's files.
     */
    private void restart() {
        console.stop();
        console = Console.start(dir);
    }

    @Test
    void menuShowsTheDaysAndOnlyTodaysSlotClaims() {
        // The console gets no menu and no reply.
        assertTrue(console.run("/rewards").isEmpty());
        List<String> out = console.run("@" + name + " perm group.vip", "@" + name + " /rewards");
        assertTrue(out.contains("[" + name + " opens \"Ежедневные награды\" 27]"), out::toString);
        // With group.vip, day 1 pays 150, shown as x1.5; the same claim pays 100 without it.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  10: SKULL_ITEM:3 x1 \"День 1: заберите награду\" [Деньги: 150 (x1.5), + ключ от кейса]") && l.endsWith("skin")), out::toString);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  16: STAINED_GLASS_PANE:14 x7 \"День 7\" [Деньги: 1,500, + 5 алмазов]")), out::toString);
        // Clicking the next day's slot only plays a click.
        assertEquals(List.of("[" + name + "] (sound) UI_BUTTON_CLICK"), console.run("@" + name + " click 11"));
        out = console.run("@" + name + " click 10");
        assertTrue(out.containsAll(List.of("[" + name + "] Вы получили ключ от кейса!", "[broadcast] " + name + " забрал награду первого дня: 150 и ключ!",
                "[console] CONSOLE issued server command: /give " + name + " tripwire_hook 1", "[" + name + "] (title) Ключ! / +150",
                "[" + name + " closes \"Ежедневные награды\"]")), out::toString);
        assertEquals(150, balance());
        // After the claim, day 1 is marked received with the next key in 3 days. Clicking it again
        // pays nothing, so the balance stays 150.
        out = console.run("@" + name + " /rewards", "@" + name + " click 10");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  10: STAINED_GLASS_PANE:5 x1 \"День 1: получено\" [Деньги: 150, Ключ снова через 3 дня]")), out::toString);
        assertEquals(150, balance());
    }

    @Test
    void progressIsSavedOnQuitAndOnDisable() {
        String other = "Other" + name.substring(1);
        // One player claims and quits; the other claims and reopens the menu, which is still open
        // at stop.
        console.run("@" + name + " /rewards", "@" + name + " click 10", "@" + name + " quit", "@" + other + " /rewards", "@" + other + " click 10", "@" + other + " /rewards");
        List<String> out = console.run("stop");
        int closed = out.indexOf("[" + other + " closes \"Ежедневные награды\"]");
        // The open menu closes before the stop kick.
        assertTrue(closed >= 0 && closed < out.indexOf("[" + other + " kicked] Server closed"), out::toString);
        restart();
        for (String who : List.of(name, other)) {
            // After the restart, both players see day 1 already claimed.
            out = console.run("@" + who + " /rewards");
            assertTrue(out.stream().anyMatch(l -> l.startsWith("  10: STAINED_GLASS_PANE:5 x1 \"День 1: получено\"")), out::toString);
        }
    }

    @Test
    void menuLeftOpenClosesAfterFiveMinutes() {
        // 5999 ticks are one short of 6000, five minutes at 20 ticks per second.
        console.run("@" + name + " /rewards", "tick 5999");
        assertEquals(List.of("[" + name + " closes \"Ежедневные награды\"]", "[" + name + "] Вы слишком долго держали меню открытым!"), console.run("tick"));
    }

    @Test
    void aClaimAfterTheLastDayStartsTheCycleAgain() throws Exception {
        // One minute before today's midnight, i.e. late yesterday, so a claim today is due.
        long beforeMidnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 60_000;
        try (var db = DriverManager.getConnection("jdbc:mysql://localhost:3306/glentrewards", "minecraft", "minecraft")) {
            var insert = db.prepareStatement("INSERT INTO global (player, lastget, day) VALUES (?, ?, 7)");
            insert.setString(1, name);
            insert.setLong(2, beforeMidnight);
            insert.execute();
        }
        List<String> out = console.run("@" + name + " /rewards", "@" + name + " click 10");
        // Past day 7 the cycle restarts at day 1, which pays 100 without the vip group.
        assertTrue(out.contains("[broadcast] " + name + " забрал награду первого дня: 100 и ключ!"), out::toString);
        assertEquals(100, balance());
    }
}
