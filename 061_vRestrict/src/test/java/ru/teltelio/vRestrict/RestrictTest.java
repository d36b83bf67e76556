/*
 * Checks that players who are flying, vanished or in god mode are refused item pickups, listed
 * commands and listed block placements, each with its own message, and that the bypass permission
 * lifts all of these refusals. Before each test, Steve drops three diamonds and Alex joins, so
 * Alex's "pickup" has an item to reach. The refusal message is rate-limited by a cooldown that one
 * test shortens to 50 milliseconds on the live config. Placing an end crystal on a block is also
 * refused while vanished.
 */
package ru.teltelio.vRestrict;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RestrictTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve hold DIAMOND 3", "@Steve drop", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    Player player(String name) { return console.server().getPlayerExact(name); }

    @Test
    void noPickupWhileFlyingWithOneMessagePerCooldown() throws InterruptedException {
        // The config is changed in memory, so the pickup cooldown becomes 50 ms for this run only.
        console.server().getPluginManager().getPlugin("vRestrict").getConfig().set("cooldown-pickup", 50L);
        assertEquals(List.of("[Alex] You cannot pick up items while flying."), console.run("@Alex fly on", "@Alex pickup"));
        // A second pickup within the cooldown is still refused, but no message is sent.
        assertEquals(List.of(), console.run("@Alex pickup"));
        // Sleeping for 60 ms outlasts the 50 ms cooldown, so the next refusal sends its message
        // again.
        Thread.sleep(60);
        assertEquals(List.of("[Alex] You cannot pick up items while flying."), console.run("@Alex pickup"));
        console.run("@Alex fly off", "@Alex pickup");
        // After flying is turned off, the pickup succeeds and the diamonds land in slot 0.
        assertEquals(Material.DIAMOND, player("Alex").getInventory().getItem(0).getType());
    }

    @Test
    void eachStateHasItsMessageAndBypassLiftsThem() {
        assertTrue(console.run("@Alex vanish on", "@Alex pickup").contains("[Alex] You cannot pick up items while vanished."));
        console.run("@Alex vanish off");
        // An invisibility potion counts as being vanished for commands, just as the vanish toggle
        // does.
        player("Alex").addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 100000, 0));
        assertTrue(console.run("@Alex /sell").contains("[Alex] You cannot use this command while vanished."));
        player("Alex").removePotionEffect(PotionEffectType.INVISIBILITY);
        assertTrue(console.run("@Alex god on", "@Alex /sell").contains("[Alex] You cannot use this command in god mode."));
        // With vrestrict.bypass, nothing is refused. /sell reaches the server and only gets its
        // unknown-command reply, and the pickup puts the diamond in slot 0.
        assertTrue(console.run("@Alex perm vrestrict.bypass", "@Alex pickup", "@Alex /sell").contains("[Alex] Unknown command. Type \"/help\" for help."));
        assertEquals(Material.DIAMOND, player("Alex").getInventory().getItem(0).getType());
    }

    @Test
    void noListedBlockPlacedInGodMode() {
        // A spawner is on the god-mode list, so it is refused and the block stays air. Stone is
        // not on the list and is placed.
        assertEquals(List.of("[Alex] You cannot place this in god mode."), console.run("@Alex god on", "@Alex hold SPAWNER", "@Alex place 3 64 3"));
        assertEquals(Material.AIR, player("Alex").getWorld().getBlockAt(3, 64, 3).getType());
        assertEquals(List.of(), console.run("@Alex hold STONE", "@Alex place 3 64 4"));
        assertEquals(Material.STONE, player("Alex").getWorld().getBlockAt(3, 64, 4).getType());
    }

    @Test
    void noEndCrystalOnABlockWhileVanished() {
        console.run("block world 5 64 5 OBSIDIAN", "@Alex vanish on", "@Alex hold END_CRYSTAL");
        // The crystal is refused when it is aimed at the obsidian block. A right click with no
        // block target gives no message.
        assertEquals(List.of("[Alex] You cannot place this while vanished."), console.run("@Alex interact right 5 64 5"));
        assertEquals(List.of(), console.run("@Alex interact right"));
    }

    @Test
    void noListedCommandWhileFlyingWithArgumentsToo() {
        assertEquals(List.of("[Alex] You cannot use this command while flying."), console.run("@Alex fly on", "@Alex /repair"));
        // Arguments after a listed command do not stop the match, so "/sell all" is refused like
        // "/repair".
        assertEquals(List.of("[Alex] You cannot use this command while flying."), console.run("@Alex /sell all"));
    }
}
