/*
 * Drives the trap plugin through a test console that starts a server in a temporary folder and
 * returns each command's output lines. Each test gets a fresh server with Steve and Alex online
 * and stops it afterwards. The tests cover give and its tab completion, the right-click launch,
 * the fall-damage grace period, and items that survive a reload and a restart.
 */
package ru.talvevio.nktrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.talvevio.nktrap.item.ItemNBTWrapper;

class TrapTest {
    @TempDir
    File dir;
    Console console;
    Player steve;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve join", "@Alex join");
        steve = console.server().getPlayerExact("Steve");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void giveChecksThePlayerTheItemAndThePermission() {
        assertEquals(List.of("[console] Gave trap to Steve."), console.run("/nktrap give Steve trap"));
        assertEquals(List.of("[console] Gave trap to Alex."), console.run("/nktrap give Alex trap"));
        assertEquals(Material.TRIPWIRE_HOOK, console.server().getPlayerExact("Alex").getInventory().getItem(0).getType());
        // An unknown player and an unknown item each get their configured message, and nothing is
        // given.
        assertEquals(List.of("[console] Player Nobody is not online."), console.run("/nktrap give Nobody trap"));
        assertEquals(List.of("[console] No item nope."), console.run("/nktrap give Steve nope"));
        // Alex, who is not made an operator here, is refused by the nktrap.give check.
        assertTrue(console.run("@Alex /nktrap give Alex trap").contains("[Alex] You may not do that."));
        // With the item argument missing, execute returns false, so the usage line is printed.
        assertEquals(List.of("[console] /nktrap give - gives a trap item: <player> <item>"), console.run("/nktrap give Steve"));
        // 2304 stone is 36 slots of 64, a full inventory, so the trap must drop at Bob's feet.
        console.run("@Bob give STONE 2304");
        List<String> out = console.run("/nktrap give Bob trap");
        assertTrue(out.stream().anyMatch(l -> l.contains("TRIPWIRE_HOOK") && l.contains("drops at")), out::toString);
    }

    @Test
    void tabOffersTheSubcommandsThenThePlayersThenTheItems() {
        console.run("@Steve op");
        // Once Steve is an operator, both subcommands are offered in registration order.
        assertEquals(List.of("[Steve tab] [give, reload]"), console.run("@Steve tab /nktrap "));
        assertEquals(List.of("[Steve tab] [Steve, Alex]"), console.run("@Steve tab /nktrap give "));
        assertEquals(List.of("[Steve tab] [trap]"), console.run("@Steve tab /nktrap give Alex t"));
    }

    @Test
    void aTrapItemLaunchesThePlayerAndIsUsedUp() {
        List<String> out = console.run("/nktrap give Steve trap", "@Steve interact right");
        assertTrue(out.contains("[Steve] Whoosh!"), out::toString);
        assertTrue(out.contains("[world] (sound) ENTITY_GENERIC_EXPLODE at 0 64 0"), out::toString);
        Vector v = steve.getVelocity();
        // X is compared by its magnitude, so either sign passes; Y and Z must match exactly.
        assertEquals(List.of(0.0, 1.2, 1.5), List.of(Math.abs(v.getX()), v.getY(), v.getZ()));
        // 200 ticks is ten seconds of Speed.
        assertEquals(200, steve.getPotionEffect(PotionEffectType.SPEED).getDuration());
        // One use consumes the trap, leaving the main hand empty.
        assertEquals(Material.AIR, steve.getInventory().getItemInMainHand().getType());
        out = console.run("block world 1 63 0 WORKBENCH", "/nktrap give Steve trap", "@Steve interact right 1 63 0");
        // Right-clicking a workbench with the trap still launches Steve, and the crafting window
        // does not open.
        assertTrue(out.contains("[Steve] Whoosh!") && !out.contains("[Steve opens \"Crafting\" 10]"), out::toString);
    }

    @Test
    void plainItemsAndDisabledWorldsDoNothing() {
        console.run("@Steve hold TRIPWIRE_HOOK");
        // A plain tripwire hook without the plugin's tag does nothing.
        assertEquals(List.of(), console.run("@Steve interact right"));
        console.run("@Steve hold AIR", "@Steve tp world_the_end 0 64 0", "/nktrap give Steve trap");
        assertEquals(List.of(), console.run("@Steve interact right"));
        // In world_the_end the trap does nothing and stays in hand as one item.
        assertEquals(1, steve.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    void fallDamageIsSparedForTenSecondsAfterALaunch() {
        console.run("/nktrap give Steve trap", "@Steve interact right", "@Steve damage FALL 5");
        assertEquals(20, steve.getHealth());
        console.run("tick 200", "@Steve damage FALL 5");
        // After 200 ticks the grace period has ended, so 5 damage brings 20 health down to 15.
        assertEquals(15, steve.getHealth());
        // The second launch restarts the window: 150 ticks after it fall damage is still spared,
        // though 250 ticks have passed since the first launch.
        console.run("/nktrap give Steve trap", "@Steve interact right", "tick 100", "/nktrap give Steve trap", "@Steve interact right", "tick 150", "@Steve damage FALL 5");
        assertEquals(15, steve.getHealth());
    }

    @Test
    void itemsGivenBeforeAReloadOrARestartStillWork() {
        console.run("/nktrap give Steve trap");
        assertEquals(List.of("[console] Config reloaded."), console.run("/nktrap reload"));
        assertTrue(console.run("@Steve interact right").contains("[Steve] Whoosh!"));
        console.run("/nktrap give Alex trap");
        String tag = new ItemNBTWrapper(console.server().getPlayerExact("Alex").getInventory().getItem(0)).getValue("nktrap-uuid");
        console.stop();
        // The item's nktrap-uuid tag equals the value items.yml holds under items.trap once the
        // server stops, so the id outlives a restart.
        assertEquals(tag, YamlConfiguration.loadConfiguration(new File(dir, "plugins/nkTrap/items.yml")).getString("items.trap"));
    }
}
