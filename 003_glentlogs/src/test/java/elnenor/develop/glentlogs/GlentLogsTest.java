/*
 * Runs the GlentLogs plugin on a scripted Console server and checks its effects in two places:
 * rows in the glentlogs MySQL database, read back through sql, and server output lines, where
 * messages bound for VK start with "[vk] " and are polled by vk. Each test drops the tables and
 * starts a fresh server in a temporary folder. Several tests stop the console, and some start it
 * again, before they query the statistic table.
 */
package elnenor.develop.glentlogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlentLogsTest {
    /**
     * Fixed once when the class loads, in the same day.month.year form the statistic date column
     * is compared with, so a run that crosses midnight still expects the earlier day.
     */
    static final String TODAY = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() throws Exception {
        // Runs before the server starts, so no row from an earlier test is seen; IF EXISTS keeps
        // it from failing when the tables are absent.
        sql("DROP TABLE IF EXISTS history, luckperms, statistic, players");
        console = Console.start(dir);
    }

    @AfterEach
    void stop() { console.stop(); }

    /**
     * Opens a new connection for each statement and turns every result row into its columns joined
     * by " | " in column order, e.g. "player | Steve: /say it's ok". Statements without a result
     * set, such as DROP or UPDATE, give an empty list, and both resources close on return.
     */
    private List<String> sql(String query) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/glentlogs?user=minecraft&password=minecraft"); Statement s = c.createStatement()) {
            if (!s.execute(query)) return rows;
            ResultSet r = s.getResultSet();
            while (r.next()) {
                List<String> row = new ArrayList<>();
                // JDBC columns count from 1, so the bound is inclusive; getString gives numbers as
                // text, which is how a sum compares as "299".
                for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) row.add(r.getString(i));
                rows.add(String.join(" | ", row));
            }
        }
        return rows;
    }

    /**
     * The cast throws unless getOfflinePlayer returns a Player, so call this only while the player
     * is online, as after a join.
     */
    private String ip(String name) { return ((org.bukkit.entity.Player) console.server().getOfflinePlayer(name)).getAddress().getAddress().getHostAddress(); }

    /** VK is told on a thread of its own: waits for the line that reaches the VK stand-in with this text. */
    private String vk(String text) throws InterruptedException {
        // At most 100 polls with 100 ms sleeps, about ten seconds, before the test fails.
        for (int i = 0; i < 100; i++) {
            // Scans a copy because another thread may append lines during the loop; the first
            // matching line wins, so the text must single out one message.
            for (String l : new ArrayList<>(console.server().getOutput())) if (l.startsWith("[vk] ") && l.contains(text)) return l;
            Thread.sleep(100);
        }
        throw new AssertionError("no VK message with " + text + " in " + console.server().getOutput());
    }

    @Test
    void commandsAreLoggedBySenderWithTheirIgnoreListsAndNotices() throws Exception {
        // Of these four commands only the player's /say and the rcon say are expected in history;
        // /pass and the console's /list are left out.
        console.run("@Steve /say it's ok", "@Steve /pass secret", "/list", "rcon /say hello");
        assertEquals(List.of("player | Steve: /say it's ok", "rcon | say hello"), sql("SELECT type, command FROM history"));
        // The rcon notice goes to peer 2000000001 with the server folder path before it, and
        // separately to user 1001, both through messages.send.
        assertTrue(vk("message=" + dir.getPath() + ": Rcon ran say hello}").contains("peer_id=2000000001"));
        assertTrue(vk("Rcon ran say hello, user_id=1001").startsWith("[vk] messages.send"));
    }

    @Test
    void aStoreDeliveryIsAnnouncedSentToVkAndCounted() throws Exception {
        assertTrue(console.run("/givedonate Steve vip").contains("[broadcast] Steve bought VIP!"));
        vk("message=Steve bought VIP for 199 rub");
        // Without a kind, /givedonate adds nothing: the totals stay at 199 + 100 = 299.
        console.run("/givecoins Alex 50", "/givedonate Steve");
        vk("message=Alex bought 50 coins for 100 rub");
        // The statistic row is read only after a stop.
        console.stop();
        assertEquals(List.of(TODAY + " | 299 | 299 | 299"), sql("SELECT date, moneyDay, moneyMonth, moneyAll FROM statistic"));
        // Moving the row to a past date makes the restarted plugin open a new row for today. One
        // more 100 gives that row 100 for day and month, while moneyAll carries on: 299 + 100 =
        // 399.
        sql("UPDATE statistic SET date = '01.01.2000'");
        console = Console.start(dir);
        console.run("/givecoins Alex 50");
        console.stop();
        assertEquals(List.of("01.01.2000 | 299 | 299 | 299", TODAY + " | 100 | 100 | 399"), sql("SELECT date, moneyDay, moneyMonth, moneyAll FROM statistic"));
    }

    @Test
    void aJoiningPlayerLosesNodesOutsideTheWhitelistAndOpButAnAdminKeepsThem() throws Exception {
        // Both players get worldedit.* and op, Steve also essentials.home, and both quit so the
        // check happens on the next join.
        console.run("@Steve join", "/lp user Steve permission set worldedit.*", "/lp user Steve permission set essentials.home", "@Steve op", "@Steve quit",
                "/lp user Admin permission set worldedit.*", "@Admin op", "@Admin quit");
        console.run("@Steve join", "@Admin join");
        // The report uses literal backslash-n separators; ip is only valid here because Steve has
        // just rejoined.
        assertTrue(vk(": Steve (5627dd98-e6be-3c21-b8a8-e92344183641, " + ip("Steve") + ") held:\\n - worldedit.*\\n - {op}}").contains("peer_id=2000000001"));
        assertTrue(console.run("/lp user Steve info").contains("[console] Steve's nodes: [essentials.home = true]"));
        assertFalse(console.server().getPlayerExact("Steve").isOp());
        assertTrue(console.server().getPlayerExact("Admin").isOp());
        assertTrue(console.run("/lp user Admin info").contains("[console] Admin's nodes: [worldedit.* = true]"));
    }

    @Test
    void anOpWhoIsNoAdminIsBannedKickedAndDeoppedWithinASecond() throws Exception {
        // 20 ticks are one second; Steve must be kicked in that time while Admin keeps op.
        console.run("@Steve join", "@Steve op", "@Admin op");
        List<String> out = console.run("tick 20");
        assertTrue(out.contains("[Steve kicked] Спасибо за обнаруженную дырку! Наряд уже выехал!"), out::toString);
        // The rejoin is refused with the ban text, so Steve was banned as well as kicked.
        assertEquals(List.of("[Steve kicked] You are banned from this server."), console.run("@Steve join"));
        assertFalse(out.toString().contains("Admin"));
        assertTrue(console.server().getPlayerExact("Admin").isOp());
        // The report is matched only up to its "{random:" entry and must also list {op}.
        assertTrue(vk("Steve (5627dd98-e6be-3c21-b8a8-e92344183641, " + ip("Steve") + ") held:\\n - {random:").contains("\\n - {op}"));
    }

    @Test
    void permissionsGivenOutsideTheWhitelistAreSentTogetherOnceTheAddsStop() throws Exception {
        // The first add is 29 ticks old and the last 19 when this run ends, and nothing has been
        // sent yet. essentials.fly never appears in the report, while fly.use given to Alex does.
        console.run("@Steve join", "/lp user Steve permission set worldedit.*", "tick 10", "/lp user Steve permission set essentials.fly", "/lp user Alex permission set fly.use", "tick 19");
        assertFalse(console.server().getOutput().toString().contains("outside the whitelist"));
        // At 20 ticks after the last add, one message lists both users' nodes.
        console.run("tick 1");
        vk("permissions given outside the whitelist:\\n - user (Steve): worldedit.* = true\\n - user (Alex): fly.use = true}");
    }

    @Test
    void everyLuckPermsChangeIsLogged() throws Exception {
        console.run("/lp user Steve permission set fly.use", "/lp user Steve meta setprefix \"&cVIP\"", "/lp user Steve permission unset fly.use", "/lp user Steve meta clear");
        // Each change gives its own row: the prefix is stored as the node prefix.1.&cVIP, and a
        // clear names the node without a value.
        assertEquals(List.of("node-add | user (Steve): fly.use = true", "node-add | user (Steve): prefix.1.&cVIP = true", "node-remove | user (Steve): fly.use = true",
                "node-clear | user (Steve): prefix.1.&cVIP"), sql("SELECT command FROM luckperms"));
    }

    @Test
    void joinsCountAllUniqueAndNewPlayersOfTheDay() throws Exception {
        console.run("@Steve join", "@Steve quit", "@Steve join", "@Alex join");
        // A lastjoin of 0 makes Alex's next join count as unique again but not new. Steve join,
        // Steve join, Alex join, Alex join gives new 2, unique 3 (Steve, Alex, Alex again) and all
        // 4.
        sql("UPDATE players SET lastjoin = 0 WHERE name = 'Alex'");
        console.run("@Alex quit", "@Alex join");
        console.stop();
        // Each name is stored once, however often it joins.
        assertEquals(List.of("Steve", "Alex"), sql("SELECT name FROM players"));
        assertEquals(List.of("2 | 3 | 4"), sql("SELECT newJoins, uniqueJoins, allJoins FROM statistic"));
    }

    @Test
    void aNewDaySendsTheTotalsStartsItsRowAndKeepsTheRunningMoney() throws Exception {
        console.run("/givedonate Steve vip", "@Steve join");
        // Loaded through the plugin's own class loader, so the fields changed are the ones the
        // running plugin reads; both are static, hence the null target.
        Class<?> stats = console.server().getPluginManager().getPlugin("GlentLogs").getClass().getClassLoader().loadClass("elnenor.develop.glentlogs.DayStatistic");
        java.lang.reflect.Field day = stats.getDeclaredField("day"), date = stats.getDeclaredField("dateFormat");
        day.setAccessible(true);
        date.setAccessible(true);
        // Date.getDay gives 0 for Sunday up to 6. Storing the next weekday makes the stored day
        // differ from today, and the past dateFormat labels the closing totals.
        day.setInt(null, (new Date().getDay() + 1) % 7);
        date.set(null, "01.01.2000");
        sql("UPDATE statistic SET date = '01.01.2000'");
        // The day change is expected within 1200 ticks, one minute.
        console.run("tick 1200");
        vk("message=Money on 01.01.2000: 199 that day, 199 this month, 199 in all");
        vk("message=Players on 01.01.2000: 1 new, 1 unique, 1 joins");
        console.run("/givedonate Alex premium");
        console.stop();
        // After the change: today's row has 499 for day and month, moneyAll 199 + 499 = 698, and
        // allJoins 0, since Steve's join counted on the old row.
        assertEquals(List.of("01.01.2000 | 199 | 199 | 199 | 1", TODAY + " | 499 | 499 | 698 | 0"), sql("SELECT date, moneyDay, moneyMonth, moneyAll, allJoins FROM statistic"));
    }
}
