/*
 * Plays the Funny plug-in's commands against a fresh server per test, with Steve and Alex joined.
 * It covers sitting on a seat, laying on a shown bed, the two-player request with accept, deny and
 * expiry, the pop-it menu with its cooldown and hundred-pop command, and the fart and spit
 * commands. Assertions read the console's report lines and the server's live state.
 */
package ru.cynono.fun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FunnyTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() throws Exception {
        new File(dir, "plugins/Funny").mkdirs();
        // Writes the bundled config with chance raised from 10 to 100 before start, so the plug-in
        // loads this file rather than its default.
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes()).replace("chance: 10", "chance: 100");
        Files.writeString(new File(dir, "plugins/Funny/config.yml").toPath(), config);
        console = Console.start(dir);
        console.run("@Steve join", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    Player player(String name) { return console.server().getPlayerExact(name); }

    /**
     * The first armor stand in Steve's world stands for the seat; the result is null once none is
     * left.
     */
    ArmorStand seat() {
        return (ArmorStand) player("Steve").getWorld().getEntities().stream().filter(e -> e instanceof ArmorStand).findFirst().orElse(null);
    }

    @Test
    void sitOnAProtectedSeatThatTurnsWithItsRider() {
        assertTrue(console.run("@Steve /sit").contains("[Steve] You sit down."));
        assertEquals(player("Steve"), seat().getPassenger());
        // Alex's interaction with the seat, addressed by its entity id, is cancelled.
        assertEquals(List.of("[world] Alex uses " + seat() + " (cancelled)"), console.run("@Alex interact #" + seat().getEntityId()));
        Location turned = player("Steve").getLocation();
        turned.setYaw(90);
        ((CraftPlayer) player("Steve")).setLocation(turned);
        console.run("tick");
        assertEquals(90, seat().getLocation().getYaw());
        assertEquals(List.of("[console] Steve issued server command: /sit", "[Steve] You get up."), console.run("@Steve /sit"));
        assertEquals(null, seat());
        // At y 70 Steve is off the ground, so sitting is refused.
        assertTrue(console.run("@Steve tp world 0 70 0", "@Steve /sit").contains("[Steve] You can only sit down on the ground."));
    }

    @Test
    void layShowsABedNearbyAndHoldsThePlayerUntilATeleportAway() {
        console.run("@Steve tp world 0 64 0", "@Alex tp world 50 64 0");
        assertTrue(console.run("@Steve /lay").contains("[Steve] (action bar) Use /lay again to get up"));
        // Alex is 50 blocks away, so the tick sends nothing; after moving to 3 64 3, Alex gets the
        // bed block and the bed packet.
        assertEquals(List.of(), console.run("tick"));
        console.run("@Alex tp world 3 64 3");
        assertEquals(List.of("[Alex] (block change) BED_BLOCK:0 at world 0 64 0", "[Alex] (packet) PacketPlayOutBed Steve in bed at 0 64 0"), console.run("tick"));
        console.run("@Steve move 0.5 64 0.5", "tick 2");
        // Steve's step to x 0.5 is undone within two ticks, because he is held at the bed
        // location, x 0.
        assertEquals(0, player("Steve").getLocation().getX());
        List<String> out = console.run("@Steve tp world 10 64 10");
        // Teleporting away ends laying: Alex sees the bed turn back to air and Steve hidden and
        // shown again, and the next /lay lies down anew.
        assertTrue(out.containsAll(List.of("[Alex] (block change) AIR:0 at world 0 64 0", "[Alex] (player hidden) Steve", "[Alex] (player shown) Steve")), out::toString);
        assertTrue(console.run("@Steve /lay").contains("[Steve] You lie down."));
    }

    @Test
    void layEndsOnATeleportToAnotherWorld() {
        // After two ticks Steve is still in the nether, not pulled back to the bed in the
        // overworld.
        console.run("@Steve tp world 0 64 0", "@Steve /lay", "@Steve tp world_nether 5 64 5", "tick 2");
        assertEquals("world_nether", player("Steve").getWorld().getName());
    }

    @Test
    void askAcceptDenyAndTheRequestRunsOut() {
        assertTrue(console.run("@Steve /sex").contains("[Steve] /sex <player> | /sex accept | /sex deny"));
        assertTrue(console.run("@Steve /sex Nobody").contains("[Steve] That player is not online."));
        assertTrue(console.run("@Steve /sex Alex").containsAll(List.of("[Alex] Steve asks you. /sex accept or /sex deny", "[Steve] You asked Alex.")));
        List<String> out = console.run("@Alex /sex accept");
        assertTrue(out.containsAll(List.of("[Alex] You accepted Steve.", "[Steve] (title) Alex / said yes", "[Steve] Steve and Alex have a baby!", "[Alex] Steve and Alex have a baby!")), out::toString);
        assertTrue(console.run("@Alex /sex deny").contains("[Alex] Nobody has asked you."));
        console.run("@Steve /sex Alex");
        assertTrue(console.run("@Alex /sex deny").containsAll(List.of("[Alex] You turned Steve down.", "[Steve] Alex said no.")));
        // 600 ticks, thirty seconds at twenty ticks a second, let the pending request run out.
        console.run("@Steve /sex Alex", "tick 600");
        assertTrue(console.run("@Alex /sex accept").contains("[Alex] Nobody has asked you."));
    }

    @Test
    void popBubblesWithACooldownAndTheCommandAfterAHundred() throws Exception {
        List<String> out = console.run("@Steve /popit");
        assertTrue(out.containsAll(List.of("[Steve opens \"Pop-it\" 54]", "  11: INK_SACK:5 x1 \"Bubble\"", "  49: PAPER x1 \"How to play\" [Click the bubbles to pop them.]")), out::toString);
        // Popping bubble 11 plays the egg sound and sets the bubble's data value to 8.
        assertEquals(List.of("[Steve] (sound) ENTITY_CHICKEN_EGG"), console.run("@Steve click 11"));
        assertEquals(8, player("Steve").getOpenInventory().getTopInventory().getItem(11).getDurability());
        // A second click within the cooldown gets a 5 or 6 second wait message, and the cursor
        // stays empty, so the item was not picked up.
        assertTrue(console.run("@Steve click 11").get(0).matches("\\[Steve\\] This bubble pops again in [56] s\\."));
        assertEquals(Material.AIR, player("Steve").getItemOnCursor().getType());
        Plugin funny = console.server().getPluginManager().getPlugin("Funny");
        // PopItPlayer is loaded through the plug-in's class loader so its per-player click count
        // can be reached by reflection.
        Class<?> popIt = funny.getClass().getClassLoader().loadClass("ru.cynono.fun.PopItPlayer");
        Object steve = popIt.getMethod("getPopItPlayer", Player.class).invoke(null, player("Steve"));
        popIt.getMethod("setClick", int.class).invoke(steve, 100);
        // With the count at 100, one more pop runs the console command, and the count reads 1
        // afterwards.
        assertTrue(console.run("@Steve click 12").contains("[console] CONSOLE issued server command: /say Steve popped 100 bubbles"));
        assertEquals(1, popIt.getMethod("getClick").invoke(steve));
    }

    @Test
    void fartAndSpit() {
        // The sound plays at Steve's location, 0 64 0, and the reply comes from message.fart.
        assertEquals(List.of("[console] Steve issued server command: /fart", "[world] (sound) BLOCK_NOTE_BASS at 0 64 0", "[Steve] Pardon!"), console.run("@Steve /fart"));
        assertTrue(console.run("@Steve /spit").get(1).matches("\\[world\\] Steve launches LLAMA_SPIT #\\d+"));
        // From the console, /spit launches nothing in any world.
        assertFalse(console.run("/spit").stream().anyMatch(l -> l.startsWith("[world]")));
    }
}
