/*
 * Integration tests for a wandering trader that appears after a set time, stands unharmed inside
 * its own region, opens a sale menu after a countdown and leaves when its stay ends. The setup
 * copies the shipped config with the stay cut to one, ticks the server until the trader spawns,
 * and keeps the trader and its block position for the tests. The spawn broadcast must list the
 * same items for both players.
 */
package ru.garnemex.cc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.WanderingTrader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

class ResellerTest {
    @TempDir
    File dir;
    Console console;
    WanderingTrader trader;
    String at;

    @BeforeEach
    void start() throws Exception {
        // The shipped config, with a reseller that stays one minute.
        new File(dir, "plugins/Reseller").mkdirs();
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        // Only the exact text "  time: 30" is replaced, so if the shipped config changes that line
        // the trader keeps its full stay.
        Files.writeString(new File(dir, "plugins/Reseller/config.yml").toPath(), config.replace("  time: 30", "  time: 1"));
        console = Console.start(dir);
        // 6000 ticks, five minutes at 20 ticks a second, must be enough for the trader to appear,
        // and its broadcast is part of this output.
        List<String> out = console.run("@Steve join", "@Alex join", "tick 6000");
        // The first wandering trader in the world is taken to be the reseller; get() fails the
        // setup if none has spawned.
        trader = (WanderingTrader) console.server().getWorld("world").getEntities().stream().filter(e -> e.getType() == EntityType.WANDERING_TRADER).findFirst().get();
        Location l = trader.getLocation();
        // The block coordinates are joined with spaces, the form the tp script command takes after
        // the world name.
        at = l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ();
        // Steve's line is built from the items listed in Alex's line, so the check holds whichever
        // items were chosen.
        assertTrue(out.contains("[Steve] [Перекупщик] Перекупщик появился на " + at + "! Он скупает: " + String.join(", ", names(out)) + " и другое."), out.toString());
        assertTrue(out.contains("[Alex] (title) Перекупщик / появился в мире"));
    }

    /**
     * Takes the text after "скупает: ", whose 9 characters are skipped, up to " и другое" in
     * Alex's broadcast, and splits it at ", ".
     */
    private static List<String> names(List<String> out) {
        String line = out.stream().filter(s -> s.startsWith("[Alex] [Перекупщик] Перекупщик появился")).findFirst().get();
        return List.of(line.substring(line.indexOf("скупает: ") + 9, line.indexOf(" и другое")).split(", "));
    }

    @AfterEach
    void stop() { console.stop(); }

    /**
     * The WorldGuard region server_reseller in world, which is null once the region has been
     * removed.
     */
    private com.sk89q.worldguard.protection.regions.ProtectedRegion region() {
        return ((WorldGuardPlugin) console.server().getPluginManager().getPlugin("WorldGuard")).getRegionManager(console.server().getWorld("world")).getRegion("server_reseller");
    }

    @Test
    void theTraderStandsInItsRegionUnharmed() {
        assertEquals("§6Перекупщик", trader.getName());
        // A point 2 blocks out on x, 2 back on z and 1 below the trader must lie inside the
        // region.
        assertTrue(region().contains(trader.getLocation().getBlockX() + 2, trader.getLocation().getBlockY() - 1, trader.getLocation().getBlockZ() - 2));
        console.run("@Steve tp world " + at, "@Steve attack #" + trader.getEntityId() + " 5");
        // An attack of 5 leaves the trader at 20 health.
        assertEquals(20, trader.getHealth());
    }

    @Test
    void theCountdownOpensTheSaleAndASaleLowersThePriceOthersSee() {
        console.run("@Steve tp world " + at, "@Alex tp world " + at, "@Steve interact #" + trader.getEntityId(), "@Alex interact #" + trader.getEntityId());
        // One tick in, slot 13 shows a clock whose count of 5 matches the seconds left, and 100
        // more ticks (five seconds) open the 27-slot menu.
        console.run("tick 1");
        assertEquals("CLOCK x5 \"Открытие: 5 сек.\"", org.bukkit.ChatColor.stripColor(CraftServer.describe(console.server().getPlayerExact("Steve").getOpenInventory().getItem(13))));
        List<String> out = console.run("tick 100");
        assertTrue(out.contains("[Steve opens \"Перекупщик\" 27]"), out.toString());
        // The stone offer is searched for from slot 10 onwards, because the offered items change
        // from one spawn to the next.
        int slot = 10;
        while (console.server().getPlayerExact("Steve").getOpenInventory().getItem(slot).getType() != org.bukkit.Material.STONE) slot++;
        assertTrue(console.run("@Steve click " + slot).contains("[Steve] [Перекупщик] У вас нет нужного количества."));
        String line = "  " + slot + ": STONE x64";
        // With no stone Steve is refused. With 70 stone the sale takes 64 and leaves 6 in slot 1,
        // his balance reads 150, and Alex's menu then shows a lower reward of 120 for that slot.
        out = console.run("@Steve give STONE 70", "@Steve click " + slot, "inv @Steve", "who @Steve", "look @Alex");
        assertTrue(out.contains("[Steve] [Перекупщик] Вы сдали товар."));
        assertTrue(out.contains("  1: STONE x6"), out.toString());
        assertTrue(out.stream().anyMatch(s -> s.contains("balance 150.0")));
        assertTrue(out.stream().anyMatch(s -> s.startsWith(line) && s.contains("Награда: 120 монет.")), out.toString());
    }

    @Test
    void theResellerLeavesAfterItsTimeClosingEveryMenu() {
        console.run("@Steve tp world " + at, "@Alex tp world " + at, "@Steve interact #" + trader.getEntityId(), "@Alex interact #" + trader.getEntityId(), "tick 100");
        // 1200 ticks, one minute, end the shortened stay: both menus close, the trader dies and
        // its region is removed.
        List<String> out = console.run("tick 1200");
        assertTrue(out.contains("[Steve closes \"Перекупщик\"]") && out.contains("[Alex closes \"Перекупщик\"]"), out.toString());
        assertTrue(trader.isDead());
        assertNull(region());
    }

    @Test
    void aTraderWithTheTitleButNoTagGoesWhenAPlayerEntersItsChunk() {
        // A trader spawned by hand with the same coloured name but without the tag dies once Steve
        // walks into its chunk, while the real trader stays alive.
        Entity stray = console.server().getWorld("world").spawnEntity(new Location(console.server().getWorld("world"), 100, 64, 100), EntityType.WANDERING_TRADER);
        stray.setCustomName("§6Перекупщик");
        console.run("@Steve tp world 90 64 90", "@Steve move 100 64 100");
        assertTrue(stray.isDead());
        assertTrue(!trader.isDead());
    }
}
