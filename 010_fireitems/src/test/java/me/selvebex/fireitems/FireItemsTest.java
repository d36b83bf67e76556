/*
 * Drives the FireItems plugin end to end through a Console harness that starts a fresh server in a
 * temporary folder before each test and stops it afterwards. Each test feeds it console and player
 * commands such as "/fireitems give", "@Steve shoot" or "tick N", then checks the returned output
 * lines and the resulting block, entity and player state. The setup leaves Steve holding a bow and
 * Alex standing at 0.5 64 8, which is the target of "shoot @Alex". Timings are counted in ticks,
 * and twenty ticks make one second.
 */
package me.selvebex.fireitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FireItemsTest {
    @TempDir
    File dir;
    Console console;
    World world;
    Player steve, alex;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        // Steve's bow is slot 0, so the power-up arrows given later land in slot 1, the slot the
        // spawn test reads.
        console.run("@Steve hold BOW", "@Alex tp world 0.5 64 8");
        world = console.server().getWorld("world");
        steve = console.server().getPlayerExact("Steve");
        alex = console.server().getPlayerExact("Alex");
    }

    @AfterEach
    void stop() { console.stop(); }

    /**
     * Returns the material name, e.g. "WATER" or "AIR", so the assertions compare plain strings.
     */
    private String block(int x, int y, int z) { return world.getBlockAt(x, y, z).getType().name(); }

    @Test
    void giveHandsOutPowerUpsFromTheConsoleOnly() {
        // A give from the console produces two lines, the console's confirmation and the notice
        // sent to Steve.
        assertEquals(List.of("[console] Gave Steve 16 x Ice arrow.", "[Steve] You got Ice arrow."), console.run("/fireitems give Steve ice 16"));
        // After trim, the listing line reads "1: ...", and substring(3) strips that slot prefix;
        // the expected text is 16 tipped arrows lasting 100 ticks, which is five seconds.
        assertEquals("TIPPED_ARROW x16 \"Ice arrow\" [Locks a player in ice] color #55FFFF [SLOWx2:100t]", console.run("inv @Steve").get(2).trim().substring(3));
        // An unknown power-up, an offline player, a missing item and a non-numeric amount each
        // answer with exactly one console line.
        assertEquals(List.of("[console] No power-up nothing."), console.run("/fireitems give Steve nothing"));
        assertEquals(List.of("[console] Player Nobody is not online."), console.run("/fireitems give Nobody ice"));
        assertEquals(List.of("[console] Usage: /fireitems give <player> <item> [amount]"), console.run("/fireitems give Steve"));
        assertEquals(List.of("[console] Could not give Steve Ice arrow."), console.run("/fireitems give Steve ice lots"));
        // An opped player's give yields only the server's own command log line, so the command
        // answers the console alone.
        assertEquals(List.of("[console] Alex issued server command: /fireitems give Alex ice"), console.run("@Alex op", "@Alex /fireitems give Alex ice"));
    }

    @Test
    void velocityLaunchesAPlayerFlyingForFiveTicks() {
        console.run("/fireitems velocity Alex 0 1.5 0");
        // The velocity command sets flying and gives exactly the requested vector.
        assertEquals(List.of(true, new Vector(0, 1.5, 0)), List.of(alex.isFlying(), alex.getVelocity()));
        console.run("tick 5");
        // Five ticks later the flight permission has been taken away again.
        assertFalse(alex.getAllowFlight());
        // A non-numeric coordinate prints the usage line only and grants no flight.
        assertEquals(List.of("[console] Usage: /fireitems velocity <player> <x> <y> <z>"), console.run("/fireitems velocity Alex x 1 0"));
        assertFalse(alex.getAllowFlight());
        alex.setAllowFlight(true);
        console.run("/fireitems velocity Alex 0 1 0", "tick 5");
        // A player who could already fly still can after the five ticks, so the command does not
        // simply clear the permission.
        assertTrue(alex.getAllowFlight());
        // subList(1, 2) skips the server's command log line and keeps only the refusal.
        assertEquals(List.of("[Alex] You may not launch players."), console.run("@Alex /fireitems velocity Alex 0 1 0").subList(1, 2));
    }

    @Test
    void anIceArrowLocksAPlayerInASphereForFourSeconds() {
        console.run("/fireitems give Steve ice");
        List<String> out = console.run("@Steve shoot @Alex", "@Alex move 3 64 8", "tick");
        // The hit dispatches a console command for Alex, and the ice sphere reaches both players
        // as block changes, for example at 0 64 9, one block beside Alex.
        assertTrue(out.contains("[console] CONSOLE issued server command: /matrix tempbypass Alex fly 7000"));
        assertTrue(out.containsAll(List.of("[Alex] (sound) BLOCK_GLASS_BREAK", "[Alex] (block change) ICE:0 at world 0 64 9", "[Steve] (block change) ICE:0 at world 2 65 8")));
        // Alex's move to x 3 was held back at 0.5 8, and Slowness has amplifier 1, which the item
        // listing shows as x2.
        assertEquals(List.of(0.5, 8.0, 1), List.of(alex.getLocation().getX(), alex.getLocation().getZ(), alex.getPotionEffect(PotionEffectType.SLOW).getAmplifier()));
        assertEquals(List.of("[Steve] (particles) SNOW_SHOVEL x300", "[Alex] (particles) SNOW_SHOVEL x300"), console.run("tick 20"));
        // This is 81 ticks after the hit, about four seconds, and the ice is sent back as air.
        assertTrue(console.run("tick 60").contains("[Alex] (block change) AIR:0 at world 0 64 9"));
        console.run("@Alex move 3 64 8");
        // Once freed, the same move goes through.
        assertEquals(3, alex.getLocation().getX());
    }

    @Test
    void aCaughtPlayerWhoLeavesIsFreeOnReturn() {
        console.run("/fireitems give Steve ice", "@Steve shoot @Alex", "@Alex quit", "@Alex move 3 64 8");
        // Quitting while locked releases the lock, so the move issued afterwards reaches x 3.
        assertEquals(3, alex.getLocation().getX());
    }

    @Test
    void fireAndPoisonArrowsGiveWhatTheyHitFireAndEffects() {
        console.run("/fireitems give Steve fire", "@Steve shoot @Alex", "/fireitems give Steve poison", "@Steve shoot @Alex");
        // 1200 fire ticks is sixty seconds; the poison lasts 100 ticks.
        assertEquals(List.of(1200, 100), List.of(alex.getFireTicks(), alex.getPotionEffect(PotionEffectType.POISON).getDuration()));
    }

    @Test
    void aWaterArrowFloodsWhereItLandsForThreeSeconds() {
        console.run("/fireitems give Steve water", "@Steve shoot");
        // A shot with no target flies for nine ticks and sticks in the grass at 0 63 24.
        assertTrue(console.run("tick 9").get(0).endsWith(" sticks in GRASS at world 0 63 24"));
        // Water stands above the hit and at 1 64 25, but not at -1 64 24 or 0 64 23.
        assertEquals(List.of("WATER", "WATER", "AIR", "AIR"), List.of(block(0, 64, 24), block(1, 64, 25), block(-1, 64, 24), block(0, 64, 23)));
        console.run("tick 60");
        // After 60 more ticks, three seconds, both water blocks are air again.
        assertEquals(List.of("AIR", "AIR"), List.of(block(0, 64, 24), block(1, 64, 25)));
    }

    @Test
    void aRideArrowTakesItsShooterAlongPastWhomItMeets() {
        console.run("/fireitems give Steve ride 2", "@Steve shoot @Alex");
        // The ride arrow passes Alex without damage, so his health stays at 20.
        assertEquals(20, alex.getHealth());
        // The second ride shot prints nothing, unlike the plain shot checked at the end.
        assertTrue(console.run("@Steve shoot").isEmpty());
        console.run("tick");
        // After one tick Steve has been carried past z 10, beyond Alex at z 8.
        assertTrue(steve.getLocation().getZ() > 10);
        console.run("tick 2");
        // Two ticks later no arrow entity is left in the world.
        assertTrue(world.getEntities().stream().noneMatch(e -> e.getType() == org.bukkit.entity.EntityType.ARROW));
        // With both ride arrows used, the bow fires a plain arrow and the world logs the shot as
        // usual.
        assertTrue(console.run("@Steve shoot").get(0).startsWith("[world] Steve shoots ARROW"));
    }

    @Test
    void aPullArrowBringsWhatItHitsToTheShooter() {
        console.run("/fireitems give Steve pull", "@Steve shoot @Alex");
        // The pulled player ends up at exactly the shooter's location.
        assertEquals(steve.getLocation(), alex.getLocation());
    }

    @Test
    void anExplosiveArrowBlastsWithoutBreakingOrThrowing() {
        console.run("spawn ZOMBIE world 0.5 64 20.5", "spawn ZOMBIE world 0.5 64 25", "/fireitems give Steve explode");
        List<Entity> zombies = world.getEntities().stream().filter(e -> e.getType() == org.bukkit.entity.EntityType.ZOMBIE).toList();
        // Only the second spawned zombie is shot; the first one is the bystander checked
        // afterwards.
        console.run("@Steve shoot #" + zombies.get(1).getEntityId());
        List<String> out = console.run("tick");
        // substring(8) removes an eight-character prefix such as "[world] ", and the regex cuts
        // everything up to the entity id, so only the death and the zero broken blocks are
        // compared.
        assertEquals(List.of(zombies.get(1) + " died", "explodes at 0 65 25, breaking 0 blocks"), List.of(out.get(0).substring(8), out.get(1).replaceAll(".*#\\d+ ", "")));
        // The grass under the blast survives and the bystander is not pushed (zero velocity), yet
        // it is hurt down to 3.0 health.
        assertEquals(List.of("GRASS", new Vector(), 3.0), List.of(block(0, 63, 25), zombies.get(0).getVelocity(), ((org.bukkit.entity.LivingEntity) zombies.get(0)).getHealth()));
    }

    @Test
    void actionArrowsAreNotShotInSpawnNorPickedUp() {
        // A world named "spawn" is created so that Steve can shoot from inside it.
        console.server().createWorld(new WorldCreator("spawn"));
        console.run("/fireitems give Steve water 2", "@Steve tp spawn 0.5 64 0.5", "@Steve shoot", "@Steve tp world 0.5 64 0.5");
        // The shot inside "spawn" consumed no arrow, so slot 1 still holds 2.
        assertEquals(2, steve.getInventory().getItem(1).getAmount());
        console.run("@Steve shoot", "tick 9", "@Steve move 0.5 64 24");
        assertEquals(List.of("[Steve] (sound) ENTITY_ITEM_PICKUP"), console.run("@Steve pickup"));
        // After the later shot and the pickup, the stack stays at 1, so the landed arrow is not
        // returned.
        assertEquals(1, steve.getInventory().getItem(1).getAmount());
    }

    @Test
    void itemPowerUpsWorkOnAClick() {
        console.run("/fireitems give Alex enderchest");
        // A right click with the enderchest item opens a 27-slot "Ender Chest" view.
        assertEquals(List.of("[Alex opens \"Ender Chest\" 27]"), console.run("@Alex interact right"));
        console.run("@Dan join", "/fireitems give Dan velocity-up", "@Dan interact right", "@Dan damage FALL 6");
        Player dan = console.server().getPlayerExact("Dan");
        // Velocity-up launches Dan at (0, 2, 0) and uses up the item, and the 6 fall damage that
        // follows leaves his health at 20.
        assertEquals(List.of(20.0, new Vector(0, 2, 0), Material.AIR), List.of(dan.getHealth(), dan.getVelocity(), dan.getInventory().getItemInMainHand().getType()));
        console.run("@Bob join", "/fireitems give Bob enderpearl", "@Bob interact right");
        Player bob = console.server().getPlayerExact("Bob");
        // The enderpearl item sets Bob flying at (0, 0, 2).
        assertEquals(List.of(true, new Vector(0, 0, 2)), List.of(bob.isFlying(), bob.getVelocity()));
        console.run("tick");
        // One tick later his flight permission is gone.
        assertFalse(bob.getAllowFlight());
        console.run("@Eve join", "/fireitems give Eve glass-pickaxe", "block world 2 64 2 GLASS", "@Eve interact left 2 64 2", "@Eve interact left 0 63 0");
        // The glass pickaxe breaks the glass at 2 64 2 but leaves the grass at 0 63 0.
        assertEquals(List.of("AIR", "GRASS"), List.of(block(2, 64, 2), block(0, 63, 0)));
        console.stop();
        // After the server stops, the broken glass is back in place.
        assertEquals("GLASS", block(2, 64, 2));
    }
}
