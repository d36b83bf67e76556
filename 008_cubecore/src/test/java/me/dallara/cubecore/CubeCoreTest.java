/*
 * These tests drive a server harness started in a temporary folder and check the output lines
 * returned by console.run for each scripted input. They cover the reward block paying whoever
 * breaks it, the module list and the permission denials, prefixes and subscriptions sent as /lp
 * commands, a reward to everyone when the fiftieth player joins, /rtp on falling into the void at
 * spawn, rare drops in qvantum, crystal damage cut by a skull in the off hand, the vk command
 * replies and the block on picking up items while flying.
 */
package me.dallara.cubecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CubeCoreTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() { console = Console.start(dir); }

    @AfterEach
    void stop() { console.stop(); }

    /**
     * True if any output line begins with the given text; used to check that no command was
     * issued.
     */
    private boolean said(List<String> out, String start) { return out.stream().anyMatch(l -> l.startsWith(start)); }

    @Test
    void theRewardBlockAppearsAndItsBreakerIsPaid() {
        console.run("@Steve op", "@Alex join");
        // When run from the console, the command places an enchantment table at 10 64 10 and
        // announces it to online players.
        assertTrue(console.run("/cubeblock spawn").contains("[Alex] The reward block stands at 10 64 10: break it!"));
        assertEquals(Material.ENCHANTMENT_TABLE, console.server().getWorld("world").getBlockAt(10, 64, 10).getType());
        List<String> out = console.run("@Alex break 10 64 10");
        // Breaking the block tells the op Steve and issues /p give for 50 points.
        assertTrue(out.containsAll(List.of("[Steve] Alex broke the reward block and gets 50 points.", "[console] CONSOLE issued server command: /p give Alex 50")), out::toString);
        // Breaking any other block pays nothing.
        assertFalse(said(console.run("@Alex break 11 64 10"), "[console] CONSOLE issued"));
        // Only the second output line is checked: Alex, who is not an op, is refused.
        assertEquals(List.of("[Alex] Нет прав!"), console.run("@Alex /cubeblock spawn").subList(1, 2));
    }

    @Test
    void coreStatsListsTheModules() {
        assertTrue(console.run("/core stats").containsAll(List.of("[console] модули:", "[console] Restrict - active", "[console] VoidTP - active")));
        assertTrue(console.run("@Bob /core stats").contains("[Bob] Нет прав!"));
    }

    @Test
    void uprefixSetsAndClearsThePrefixThroughLuckPermsWithinTheLength() {
        console.run("@Steve op");
        // The prefix gains a trailing " &f" before it is passed to /lp.
        assertTrue(console.run("@Steve /uprefix set &cVIP").contains("[console] CONSOLE issued server command: /lp user Steve meta setprefix \"&cVIP &f\""));
        assertTrue(console.run("/lp user Steve info").contains("[console] Steve's nodes: [prefix.1.&cVIP &f = true]"));
        // Eleven characters are over the limit of ten.
        assertTrue(console.run("@Steve /uprefix set ABCDEFGHIJK").contains("[Steve] The prefix is at most 10 characters long."));
        // An extra argument after "clear" still clears the prefix.
        console.run("@Steve /uprefix clear now");
        assertTrue(console.run("/lp user Steve info").contains("[console] Steve's nodes: []"));
        console.run("@Steve /uprefix set &cVIP", "@Steve /uprefix clear");
        assertTrue(console.run("/lp user Steve info").contains("[console] Steve's nodes: []"));
        assertTrue(console.run("@Bob /uprefix set X").contains("[Bob] You may not set a prefix."));
    }

    @Test
    void subsAddsThePlusPrefixAndThirtyDayPermissionsThenRemoveClearsTheMeta() {
        console.run("@Steve op", "/lp user Steve meta setprefix \"&cVIP &f\"");
        List<String> out = console.run("@Steve /subs get Steve");
        assertTrue(out.contains("[console] CONSOLE issued server command: /lp user Steve permission settemp cmi.kit.+ 30d none"), out::toString);
        String nodes = console.run("/lp user Steve info").get(0);
        // The prefix Steve already had gets "&6&l+" appended at priority 100, and subs.allow is
        // given a time limit.
        assertTrue(nodes.contains("prefix.100.&cVIP&6&l+ &f = true") && nodes.contains("subs.allow = true (until "), nodes);
        console.run("@Steve /subs remove Steve");
        // Removing the subscription leaves no prefix node at all.
        assertFalse(console.run("/lp user Steve info").get(0).contains("prefix"));
        console.run("@Alex join", "@Steve /subs get Alex");
        // Alex had no prefix, so he gets the plus mark on its own.
        assertTrue(console.run("/lp user Alex info").get(0).contains("prefix.100.&6&l+ &f = true"));
    }

    @Test
    void theFiftiethPlayerOnlineRewardsEveryoneOncePerCooldown() {
        // P1 to P49 join first, so P50 is the fiftieth player online.
        for (int i = 1; i < 50; i++) console.run("@P" + i + " join");
        List<String> out = console.run("@P50 join");
        assertTrue(out.containsAll(List.of("[P1] (title) Смотри чат / Там халява!", "[console] CONSOLE issued server command: /p giveall 10")), out::toString);
        // Rejoining within the cooldown triggers no second reward.
        assertFalse(said(console.run("@P50 quit", "@P50 join"), "[console] CONSOLE issued"));
        // After 20000 ticks the cooldown is over and the reward fires again.
        assertTrue(said(console.run("tick 20000", "@P50 quit", "@P50 join"), "[console] CONSOLE issued server command: /p giveall"));
    }

    @Test
    void fallingIntoTheVoidAtSpawnRunsRtp() {
        console.run("world spawn", "@Steve tp spawn 0 64 0");
        // At y -3 in spawn the player issues /rtp.
        assertTrue(console.run("@Steve move 0 -3 0").contains("[console] Steve issued server command: /rtp"));
        // Sinking further to -4 does not issue it a second time.
        assertFalse(said(console.run("@Steve move 0 -4 0"), "[console] Steve issued"));
        // Alex was never moved to spawn, so his falls issue nothing.
        assertFalse(said(console.run("@Alex move 0 -3 0", "@Alex move 0 -4 0"), "[console] Alex issued"));
    }

    @Test
    void mobsInQvantumSometimesDropOneRareItemAndElsewhereNone() {
        console.run("world qvantum");
        // Among 100 kills, at least one drops exactly one of the five rare items.
        assertTrue(kills("qvantum", 100).stream().anyMatch(l -> l.matches(".*died, drops \\[(TOTEM|ELYTRA|EXP_BOTTLE|GOLDEN_APPLE|END_CRYSTAL) x1]")));
        assertFalse(kills("world", 100).toString().contains("drops"));
    }

    /**
     * Spawns the given number of zombies one by one and hits each for 100, collecting all the
     * output lines.
     */
    private List<String> kills(String world, int mobs) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < mobs; i++) {
            // Keeps only the digits after '#' in the spawn line; the crystal test below keeps the
            // '#' itself.
            String id = console.run("spawn ZOMBIE " + world + " 0 64 0").get(0).replaceAll(".*#(\\d+).*", "$1");
            out.addAll(console.run("@Alex attack #" + id + " 100"));
        }
        return out;
    }

    @Test
    void aSkullInTheOffHandCutsCrystalDamageToThirtyPercent() {
        String crystal = console.run("spawn ENDER_CRYSTAL world 5 64 5").get(0).replaceAll(".*(#\\d+).*", "$1");
        // Bob moves a skull into his off hand, then Bob and Eve each take 10 explosion damage from
        // the crystal.
        console.run("@Bob hold SKULL_ITEM", "@Bob swap", "@Bob damage ENTITY_EXPLOSION 10 " + crystal, "@Eve damage ENTITY_EXPLOSION 10 " + crystal);
        // 30% of 10 is 3, so Bob goes from 20 down to 17 while Eve drops to 10.
        assertEquals(17.0, console.server().getPlayerExact("Bob").getHealth(), 0.001);
        assertEquals(10.0, console.server().getPlayerExact("Eve").getHealth(), 0.001);
    }

    @Test
    void vkInfoGoesToAdminsWithTheRestartKeyboardAndIsRefusedToOthers() {
        // The arguments are the sender's id, the peer the reply goes to and the text; sender 1001
        // is answered as an admin.
        List<String> out = console.run("vk 1001 2000000001 //info");
        assertTrue(out.get(0).startsWith("[vk] messages.send {access_token=stand-in, keyboard={\"buttons\":[[{\"action\":{\"label\":\"🛠 Перезапуск Ядра\""), out::toString);
        assertTrue(out.get(0).contains("message=Версия сервера: 1.12.2-R0.1-SNAPSHOT\\nОнлайн: 0\\n") && out.get(0).endsWith("peer_id=2000000001}"), out::toString);
        // Sender 5 is refused with the reply addressed to peer 7.
        assertTrue(console.run("vk 5 7 //info").get(0).contains("message=Нет прав! (как у фемок), peer_id=7}"));
    }

    @Test
    void vkIdAndOnlineAnswerTheSender() {
        console.run("@Steve join");
        assertTrue(console.run("vk 5 7 //id").get(0).contains("message=Ваше id: 5, peer_id=7}"));
        // The online count is 1 because Steve joined.
        assertTrue(console.run("vk 5 7 //online").get(0).contains("message=Онлайн режима: 1, peer_id=7}"));
    }

    @Test
    void vkRestartButtonsReloadForAdminsOnly() {
        List<String> out = console.run("vk 1001 7 🛠 Перезапуск Ядра");
        assertTrue(out.get(0).contains("message=Все файлы ядра перезапущены! ") && out.contains("[console] CONSOLE issued server command: /spigot reload"), out::toString);
        assertTrue(console.run("vk 1001 7 ⚙ Перезапуск Бота").contains("[console] CONSOLE issued server command: /plugman reload CubeVkBot"));
        out = console.run("vk 5 7 ⚙ Перезапуск Бота");
        // A non-admin gets a single reply and no command is run.
        assertTrue(out.size() == 1 && out.get(0).contains("message=Куда лезем, а?"), out::toString);
    }

    @Test
    void vkFreeIsClaimedOncePerNickAndPerVkId() throws Exception {
        // The double space before the nick is tolerated, and the nick is recorded as Steve.
        List<String> out = console.run("vk 5 7 //free  Steve");
        assertTrue(out.get(0).contains("message=Вы успешно получили свою награду!") && out.contains("[console] Steve"), out::toString);
        // The same nick from another id is refused.
        assertTrue(console.run("vk 6 7 //free Steve").get(0).contains("message=На этот ник/vk уже был получена награда!"));
        // The same id with another nick is refused too.
        assertTrue(console.run("vk 5 7 //free Alex").get(0).contains("message=На этот ник/vk уже был получена награда!"));
        // data.yml keeps claimed nicks and ids in two separate lists.
        assertEquals(List.of("players:", "- Steve", "id:", "- '5'"), Files.readAllLines(new File(dir, "plugins/CubeCore/data.yml").toPath()));
    }

    @Test
    void noPickupWhileFlyingWithOneMessagePerCooldown() {
        // Eve drops two single stones and Bob turns on flight.
        console.run("@Eve hold STONE 2", "@Eve drop", "@Eve drop", "@Bob fly on");
        assertEquals(List.of("[Bob] You cannot pick up items while flying or in creative.", "[Bob] (title) No pickup"), console.run("@Bob pickup"));
        // A second try within the cooldown prints nothing.
        assertEquals(List.of(), console.run("@Bob pickup"));
        console.run("@Bob fly off", "@Bob pickup");
        // Once flight is off, Bob picks up both stones into one stack of 2.
        assertEquals(2, console.server().getPlayerExact("Bob").getInventory().getItem(0).getAmount());
    }
}
