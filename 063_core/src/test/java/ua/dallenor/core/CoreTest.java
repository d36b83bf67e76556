/*
 * Runs a test server with the Core plugin to check its features, after 100 ticks so that the
 * startup lock has passed. These cover the login lock during startup, the extra worlds and their
 * gamerule, and /sc running a group's commands with a bungee announcement and a donate log. They
 * also cover rainbow armour that cycles colour and cannot be taken off, /ping, /resetprefix and
 * /givemoney, and region protection. Other tests check the per-world command blacklist, the
 * survival mode forced on joining non-ops, pistons and hoppers that still work when another plugin
 * cancels them, and portals refused in the spawn world.
 */
package ua.dallenor.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoreTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        // Logins are refused until this startup delay has run, as the first test shows.
        console.run("tick 100");
    }

    @AfterEach
    void stop() { console.stop(); }

    /** Another plug-in that cancels every piston move and hopper pull, at normal priority. */
    public static class Blocker implements Listener {
        /**
         * This handler runs at the default NORMAL priority and the hopper one at LOW. The test
         * still expects both moves to happen, so Core's handling of these events wins over these
         * cancels.
         */
        @EventHandler
        public void on(BlockPistonExtendEvent e) { e.setCancelled(true); }

        @EventHandler(priority = EventPriority.LOW)
        public void on(InventoryMoveItemEvent e) { e.setCancelled(true); }
    }

    @Test
    void loginsWaitForTheStartAndTheExtraWorldsLoad() {
        console.stop();
        // Restarting without ticks leaves the startup lock in place, so the join is refused.
        console = Console.start(dir);
        assertEquals(List.of("[Steve cannot log in] The server is starting, try again in a few seconds."), console.run("@Steve join"));
        assertTrue(console.run("tick 100", "@Steve join").contains("[broadcast] Steve joined the game"));
        // A world created after startup still gets announceAdvancements set to false.
        World arena = new WorldCreator("arena").createWorld();
        assertEquals("false", arena.getGameRuleValue("announceAdvancements"));
        assertTrue(console.server().getWorld("spawn") != null);
    }

    @Test
    void scRunsTheGroupCommandsAnnouncesAndLogs() throws Exception {
        console.run("@Alex join");
        List<String> out = console.run("/sc Steve vip 30");
        // /sc runs the group's pex and user commands for the player and sends a message to all
        // servers through bungee.
        assertTrue(out.containsAll(List.of("[console] CONSOLE issued server command: /pex user Steve group set vip",
                "[console] CONSOLE issued server command: /user Steve group vip", "[bungee] Message ALL Steve bought VIP for 30 rub.")), out::toString);
        // An unknown group gets an error, and the log records it as a failed grant.
        assertTrue(console.run("/sc Steve gold").contains("[console] [Server] не могу найти группу!"));
        // A player without rights only gets the usage line.
        assertTrue(console.run("@Alex /sc Steve vip").contains("[Alex] /sc <player> <group> [value] | /sc reload"));
        // Once group half's command2 is set to this pex command, /sc reports that it cannot run
        // the command and does not issue it.
        console.server().getPluginManager().getPlugin("Core").getConfig().set("groups.half.command2", "pex user %player group set %group");
        out = console.run("/sc Steve half");
        assertTrue(out.contains("[console] [Server] не могу выполнить команду!") && !out.contains("[console] CONSOLE issued server command: /pex user Steve group set half"), out::toString);
        // Both the successful VIP grant and the failed gold grant are appended to
        // plugins/Core/donatelog.log.
        String log = Files.readString(new File(dir, "plugins/Core/donatelog.log").toPath());
        assertTrue(log.contains("Игрок Steve получил донат [§aVIP, vip, 30] message:displayed") && log.contains("Игрок Steve ОШИБКА ВЫДАЧИ группа gold не найдена!"), log);
        // An in-memory change is made only so that the reload can be seen to discard it. /sc
        // reload reads the file again and restores the default noperms text.
        console.server().getPluginManager().getPlugin("Core").getConfig().set("message.noperms", "changed");
        assertTrue(console.run("/sc reload").contains("[console] [Server] конфиг перезагружен"));
        assertEquals("&cYou have no permission.", console.server().getPluginManager().getPlugin("Core").getConfig().getString("message.noperms"));
    }

    @Test
    void rainbowArmourCyclesIsGuardedAndStops() {
        // Without op, /rainbow only answers with its usage.
        assertTrue(console.run("@Steve /rainbow").contains("[Steve] /rainbow"));
        Player steve = console.server().getPlayer("Steve");
        console.run("@Steve op");
        assertTrue(console.run("@Steve /rainbow").contains("[Steve] Rainbow armour on."));
        // Slot 39 holds the helmet. After 2 ticks it is pure red, and after 4 more its green has
        // grown to 30.
        assertTrue(console.run("tick 2", "inv @Steve").contains("  39: LEATHER_HELMET x1 color=255,0,0"));
        assertTrue(console.run("tick 4", "inv @Steve").contains("  39: LEATHER_HELMET x1 color=255,30,0"));
        // Raw slot 5 is the helmet slot of the player's own inventory view. The click leaves the
        // cursor empty and the rainbow helmet in place.
        console.run("@Steve click 5");
        assertEquals(Material.AIR, steve.getItemOnCursor().getType());
        assertEquals(Material.LEATHER_HELMET, steve.getInventory().getHelmet().getType());
        assertTrue(console.run("@Steve /rainbow").contains("[Steve] Rainbow armour off."));
        console.run("tick 2");
        // A couple of ticks after turning it off, the rainbow armour is removed.
        assertEquals(null, steve.getInventory().getHelmet());
        console.run("@Steve hold DIAMOND_HELMET", "@Steve interact right");
        // Rainbow armour is refused while real armour is worn, and that helmet can still be taken
        // off by a click.
        assertTrue(console.run("@Steve /rainbow").contains("[Steve] Take your armour off first."));
        console.run("@Steve click 5");
        assertEquals(Material.DIAMOND_HELMET, steve.getItemOnCursor().getType());
    }

    @Test
    void pingResetPrefixAndGiveMoney() {
        assertTrue(console.run("@Steve ping 42", "@Steve /ping").contains("[Steve] FIREGRIEF: Ваш пинг на сервере 42"));
        console.run("/group vip prefix &a[VIP]", "/user Steve group vip", "/user Steve prefix &cKing");
        // /resetprefix gives the player back the prefix of their group, vip's &a[VIP], in place of
        // the personal &cKing.
        assertTrue(console.run("@Steve /resetprefix").contains("[console] CONSOLE issued server command: /user Steve prefix &a[VIP]"));
        console.run("/pex user Alex group set vip");
        // A vip member gets 500 coins, and the balance reads 500.0.
        assertTrue(console.run("@Alex /givemoney").contains("[Alex] FIREGRIEF: На ваш аккаунт зачислено 500 монет"));
        assertTrue(console.run("who @Alex").get(0).endsWith("balance 500.0"));
    }

    @Test
    void protectedRegionsRefuseBuildingUnlessBypassedOrFlagged() {
        console.run("region define spawnrg world -5 60 -5 5 70 5");
        assertTrue(console.run("/protect add spawnrg").contains("[console] Защита на регион spawnrg успешно установлена!"));
        // Inside the protected region, breaking, placing and emptying a bucket are all cancelled
        // for Alex.
        assertTrue(console.run("@Alex break 0 63 0").contains("[world] Alex breaks GRASS at 0 63 0 (cancelled)"));
        console.run("@Alex hold DIRT", "@Alex place 1 64 1");
        assertEquals(Material.AIR, console.server().getWorld("world").getBlockAt(1, 64, 1).getType());
        assertTrue(console.run("@Alex hold WATER_BUCKET", "@Alex bucket 2 63 2").contains("[world] Alex empties WATER_BUCKET at GRASS at world 2 63 2 (cancelled)"));
        assertTrue(console.run("@Admin break 0 63 0").contains("[world] Admin breaks GRASS at 0 63 0"));
        // The region spans -5 to 5, so 6, 63, 6 lies outside it and Alex may break there.
        assertTrue(console.run("@Alex break 6 63 6").contains("[world] Alex breaks GRASS at 6 63 6"));
        // Setting the build flag to allow lifts the protection even though the region is still
        // protected.
        assertTrue(console.run("region flag spawnrg world build allow", "@Alex break 3 63 3").contains("[world] Alex breaks GRASS at 3 63 3"));
        // Adding twice and removing twice each give their own error.
        assertTrue(console.run("/protect add spawnrg").contains("[console] Ошибка: Этот регион уже под защитой!"));
        assertTrue(console.run("/protect remove spawnrg").contains("[console] Защита с региона spawnrg успешно снята!"));
        assertTrue(console.run("/protect remove spawnrg").contains("[console] Ошибка: Этот регион и так не защищен!"));
    }

    @Test
    void commandsBlacklistedPerWorldAndSurvivalOnJoin() {
        console.run("@Alex tp spawn 0 64 0");
        // /home is blocked only in the spawn world. /ping is still run there, and /home runs in
        // "world".
        assertEquals(List.of("[Alex] No /home in spawn."), console.run("@Alex /home"));
        assertTrue(console.run("@Alex /ping").contains("[console] Alex issued server command: /ping"));
        console.run("@Alex tp world 0 64 0");
        assertTrue(console.run("@Alex /home").contains("[console] Alex issued server command: /home"));
        console.server().getPlayer("Alex").setGameMode(GameMode.CREATIVE);
        console.run("@Alex quit", "@Alex join");
        // A non-op who rejoins in creative is put back to survival, while an op keeps creative.
        assertEquals(GameMode.SURVIVAL, console.server().getPlayer("Alex").getGameMode());
        console.run("@Alex op");
        console.server().getPlayer("Alex").setGameMode(GameMode.CREATIVE);
        console.run("@Alex quit", "@Alex join");
        assertEquals(GameMode.CREATIVE, console.server().getPlayer("Alex").getGameMode());
    }

    @Test
    void pistonsAndHoppersRunThoughAnotherPluginCancelsAndSpawnHasNoPortals() {
        console.server().getPluginManager().registerEvents(new Blocker(), console.server().getPluginManager().getPlugin("Core"));
        // The piston extends even though Blocker cancels the event.
        assertTrue(console.run("block world 0 70 0 PISTON_BASE", "power world 0 70 0").contains("[world] PISTON_BASE at world 0 70 0 extends"));
        console.run("block world 5 65 5 CHEST", "block world 5 64 5 HOPPER", "put world 5 65 5 DIAMOND 2");
        // A hopper pulls one diamond from a chest above it, and likewise from a dispenser, even
        // though Blocker cancels the pull.
        assertTrue(console.run("pull world 5 64 5").contains("[world] HOPPER at world 5 64 5 pulls DIAMOND x1"));
        console.run("block world 7 65 7 DISPENSER", "block world 7 64 7 HOPPER", "put world 7 65 7 DIAMOND 2");
        assertTrue(console.run("pull world 7 64 7").contains("[world] HOPPER at world 7 64 7 pulls DIAMOND x1"));
        // Lighting a portal is cancelled in the spawn world only.
        assertTrue(console.run("light spawn 0 64 0").contains("[spawn] a portal lights at spawn 0 64 0 (cancelled)"));
        assertTrue(console.run("light world 0 64 0").contains("[world] a portal lights at world 0 64 0"));
    }
}
