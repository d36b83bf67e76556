/*
 * Checks the player profile and the rank system on a test server. Each run creates a fresh player
 * with two victims. The kill helper can equip full diamond armour on the victim first, and then
 * has the victim respawn, so kills can be repeated in a loop. The profile's head item is read from
 * the output of a profile command. The tests assert the rating, rank, K/D, money and online time
 * it shows, and also the rank-up message, that the rank is kept after rejoining, and the
 * {playerRank} chat placeholder.
 */
package ua.dallenor.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccountTest {
    @TempDir
    File dir;
    Console console;
    /** New players each run, as their stats stay in MariaDB. */
    final String name = "Ac" + Long.toString(System.nanoTime(), 36);
    /**
     * Both victims share the unique prefix, so they are new in every run as well.
     */
    final String alex = name + "a", bob = name + "b";

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@" + name + " join", "@" + alex + " join", "@" + bob + " join", "tick");
    }

    @AfterEach
    void stop() { console.stop(); }

    /** The killer kills the victim, in full diamond armour or in none. */
    private List<String> kill(String killer, String victim, boolean diamond) {
        List<String> lines = new ArrayList<>();
        // Each armour piece takes two steps, holding it and then right-clicking. Without diamond
        // armour the list is empty and only the attack is sent.
        for (String piece : diamond ? List.of("HELMET", "CHESTPLATE", "LEGGINGS", "BOOTS") : List.<String>of()) {
            lines.addAll(List.of("@" + victim + " hold DIAMOND_" + piece, "@" + victim + " interact right"));
        }
        // The victim respawns after each kill, so the next call can kill it again.
        lines.addAll(List.of("@" + killer + " attack @" + victim + " 30", "@" + victim + " respawn"));
        return console.run(lines.toArray(new String[0]));
    }

    private String profileHead(String who, String command) {
        // This returns the line for slot 12, the player head that carries the stats. orElseThrow
        // fails the test when the profile does not show it.
        return console.run("@" + who + " " + command).stream().filter(l -> l.startsWith("  12: SKULL_ITEM:3")).findFirst().orElseThrow();
    }

    @Test
    void theProfileShowsRatingRankKdMoneyAndTime() {
        for (int i = 0; i < 7; i++) kill(name, alex, false);
        kill(alex, name, false);
        kill(alex, name, false);
        console.run("@" + name + " money 150");
        String head = profileHead(name, "/lk");
        // There are seven kills and two deaths, so K/D is 7 / 2 = 3.5. The rating stays 0 because
        // no victim wore diamond armour, and the money is the 150 set just before.
        assertTrue(head.contains("⤷ Рейтинг: 0♦,  ⤷ Ранг: нету, ,  ⤷ К.Д: 3.5♨,  ⤷ Виртов: 150.0$,  ⤷ Рублей: 0₱, ,  ⤷ Онлайн: 0 ч. 0 мин. 0 сек."), head);
        // The console is not a player, so the profile command only answers with the players-only
        // message.
        assertEquals(List.of("[console] Эта команда только для игроков."), console.run("/profile"));
        console.run("@" + name + " close", "@" + name + " quit", "@" + name + " join", "tick");
        assertTrue(profileHead(name, "/профиль").contains("⤷ Ранг: нету,"));
    }

    @Test
    void killsInDiamondArmourRaiseTheRatingFiveTimesAVictimUpToARankKeptAndShownInChat() {
        // A kill without armour brings no rank message.
        assertTrue(kill(name, alex, false).stream().noneMatch(l -> l.contains("РАНГ")));
        for (int i = 0; i < 6; i++) kill(name, alex, true);
        for (int i = 0; i < 4; i++) kill(name, bob, true);
        List<String> out = kill(name, bob, true);
        // There are eleven kills in diamond armour, six on Alex and five on Bob. The last one
        // raises the rank to Рекрут.
        assertTrue(out.contains("[" + name + "]            Ваш РАНГ повышен до Рекрут"), out::toString);
        console.run("@" + name + " quit", "@" + name + " join", "tick");
        // After a rejoin, the profile shows rating 1000 and the rank Рекрут, so both are stored
        // and not only held in memory.
        assertTrue(profileHead(name, "/stats").contains("⤷ Рейтинг: 1000♦,  ⤷ Ранг: Рекрут,"));
        // A listener at LOWEST priority, registered under the Account plugin, puts {playerRank}
        // into the chat format. The expected chat line shows the plugin replacing it with the
        // rank.
        console.server().getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.LOWEST)
            public void format(AsyncPlayerChatEvent e) { e.setFormat("[{playerRank}] %s: %s"); }
        }, console.server().getPluginManager().getPlugin("Account"));
        assertEquals(List.of("[chat] [Рекрут] " + name + ": hi"), console.run("@" + name + " chat hi"));
    }
}
