/*
 * Exercises the kAPI plugin on a test server where Steve is op and Alex has joined. The tests
 * cover reloading its config, running /spawn and a permission-gated welcome on join with no join,
 * quit or death broadcasts, and the commands that give the leave item and the radius item. The
 * leave item heals, teleports, adds effects and is used up. The radius item slows and hurts nearby
 * players. /check freezes a player in a GUI until it is run again, and leaving during a check runs
 * a ban and a broadcast command.
 */
package ua.tellarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TellarelTest {
    /**
     * This is the server's reply to a command it does not know. It is expected after /bc1 when a
     * checked player quits.
     */
    static final String UNKNOWN = "[console] Unknown command. Type \"/help\" for help.";
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve op", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    Player player(String name) { return console.server().getPlayerExact(name); }

    @Test
    void reloadReadsTheConfigAgainForThoseAllowed() throws Exception {
        File config = new File(dir, "plugins/kAPI/config.yml");
        // The message is rewritten in the config file on disk, so the reply "Done." proves that
        // /kapi reload read the file again.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Config reloaded.", "Done."));
        assertEquals(List.of("[console] Done."), console.run("/kapi reload"));
        assertTrue(console.run("@Alex /kapi reload").contains("[Alex] You have no permission."));
        assertEquals(List.of("[console] Unknown subcommand. Use /kapi reload"), console.run("/kapi"));
    }

    @Test
    void joinRunsSpawnAndWelcomesThoseWithThePermission() {
        ((CraftPlayer) console.server().getOfflinePlayer("Bob")).setPermission("kapi.joinmessage", false);
        console.run("@Bob tp world 9 64 9", "@Bob quit");
        // Bob quit at x 9. On join, /spawn is run for him and puts him at x 0.5.
        assertEquals(List.of("[console] Bob issued server command: /spawn", "[Bob] Teleporting..."), console.run("@Bob join"));
        assertEquals(0.5, player("Bob").getLocation().getX());
        List<String> out = console.run("@Eve join");
        // The online count is 4: Steve, Alex, Bob and Eve.
        assertTrue(out.contains("[Eve] Welcome, Eve! Online: 4"), out::toString);
        assertFalse(out.stream().anyMatch(l -> l.startsWith("[broadcast]")));
        // Neither quitting nor dying in lava brings a broadcast line.
        assertTrue(console.run("@Eve quit", "@Eve damage lava 30").stream().noneMatch(l -> l.startsWith("[broadcast]")));
        assertEquals("false", console.server().getWorld("world").getGameRuleValue("announceAdvancements"));
        // Turning the permission check off makes the welcome reach Bob as well.
        console.server().getPluginManager().getPlugin("kAPI").getConfig().set("settings.usePerms.joinmessage", false);
        assertTrue(console.run("@Bob quit", "@Bob join").stream().anyMatch(l -> l.startsWith("[Bob] Welcome, Bob!")));
    }

    @Test
    void giveItemsUnlessTheInventoryIsFull() {
        assertEquals(List.of("[console] The leave item is given to Alex."), console.run("/pvpitemleave give Alex"));
        assertEquals(List.of("[console] The radius item is given to Alex."), console.run("/radiusitem give Alex"));
        // The leave item is in slot 0 with its display name, and the radius item is a nether star
        // in slot 1.
        assertEquals("§aLeave the fight", player("Alex").getInventory().getItem(0).getItemMeta().getDisplayName());
        assertEquals(Material.NETHER_STAR, player("Alex").getInventory().getItem(1).getType());
        assertTrue(console.run("@Alex /radiusitem give Alex").contains("[Alex] You have no permission."));
        assertEquals(List.of("[console] Player Nobody is not online."), console.run("/pvpitemleave give Nobody"));
        // Filling all 36 main slots with stone makes the give command report a full inventory.
        for (int i = 0; i < 36; i++) player("Steve").getInventory().setItem(i, new ItemStack(Material.STONE));
        assertEquals(List.of("[console] The inventory of Steve is full."), console.run("/pvpitemleave give Steve"));
    }

    @Test
    void leaveItemRunsTheCommandsGivesTheEffectsAndIsUsedUp() {
        // The unknown name SPEEDY does not stop SPEED and REGENERATION from being applied.
        console.server().getPluginManager().getPlugin("kAPI").getConfig().set("settings.pvpitemleave.potion-effects", List.of("SPEEDY", "SPEED", "REGENERATION"));
        console.run("/pvpitemleave give Alex", "@Alex damage lava 5", "@Alex tp world 9 64 9");
        // Using the leave item sends its message, then runs /heal and /spawn in that order.
        assertEquals(List.of("[Alex] You leave the fight.", "[console] CONSOLE issued server command: /heal Alex", "[Alex] You have been healed.",
                "[console] CONSOLE issued server command: /spawn Alex", "[Alex] Teleporting..."), console.run("@Alex interact right"));
        // Health is back to the full 20, the player is at spawn x 0.5, and the item is used up so
        // slot 0 is empty.
        assertEquals(20, player("Alex").getHealth());
        assertEquals(0.5, player("Alex").getLocation().getX());
        assertTrue(player("Alex").hasPotionEffect(PotionEffectType.SPEED) && player("Alex").hasPotionEffect(PotionEffectType.REGENERATION));
        assertNull(player("Alex").getInventory().getItem(0));
    }

    @Test
    void radiusItemSlowsAndHurtsThePlayersNearby() {
        console.run("@Alex tp world 20 64 0", "/radiusitem give Steve");
        assertTrue(console.run("@Steve /radiuseffect").contains("[Steve] Player {player} is not online."));
        console.run("@Alex tp world 3 64 0", "@Bob tp world 30 64 0");
        assertTrue(console.run("@Steve interact right").contains("[Steve] The players near you are slowed."));
        assertTrue(player("Alex").hasPotionEffect(PotionEffectType.SLOW));
        // Alex, 3 blocks away, is slowed and drops from 20 to 16 health. Bob, 30 blocks away, is
        // untouched.
        assertEquals(16, player("Alex").getHealth());
        assertFalse(player("Bob").hasPotionEffect(PotionEffectType.SLOW));
        // The console is refused because the command needs a player.
        assertEquals(List.of("[console] Only for player!"), console.run("/radiuseffect"));
    }

    @Test
    void checkFreezesUntilCheckedAgain() {
        assertTrue(console.run("@Steve /check Steve").contains("[Steve] You cannot check yourself."));
        List<String> out = console.run("@Steve /check Alex");
        // /check opens a GUI for Alex with his head in slot 4.
        assertTrue(out.contains("  4: SKULL_ITEM:3 x1 \"You are being checked\" [Do not leave the server] owner=Alex"), out::toString);
        console.run("@Alex click 4");
        // Clicking does not take the head out of the GUI.
        assertEquals(Material.SKULL_ITEM, player("Alex").getOpenInventory().getTopInventory().getItem(4).getType());
        assertEquals(List.of("[Alex] You cannot move while being checked."), console.run("@Alex move 5 64 5"));
        // Moving is refused while checked. Closing the GUI opens it again, and the player stays at
        // x 0.5.
        assertTrue(console.run("@Alex close", "@Alex move 5 64 5").contains("[Alex opens \"Check\" 27]"));
        assertEquals(0.5, player("Alex").getLocation().getX());
        // A second /check on the same player frees him, and then he can move to x 5.
        assertTrue(console.run("@Steve /check Alex").contains("[Steve] Alex is free to go."));
        console.run("@Alex move 5 64 5");
        assertEquals(5, player("Alex").getLocation().getX());
    }

    @Test
    void leavingWhileCheckedRunsBanAndTheBroadcast() {
        console.run("@Steve /check Alex");
        // Quitting during a check closes the GUI, bans the player and runs /bc1, which the test
        // server does not know.
        assertEquals(List.of("[Alex closes \"Check\"]", "[console] CONSOLE issued server command: /ban Alex", "[console] Banned player Alex",
                "[console] CONSOLE issued server command: /bc1", UNKNOWN), console.run("@Alex quit"));
        // The ban keeps Alex from joining again, so he is not online.
        assertEquals(List.of("[Alex kicked] You are banned from this server."), console.run("@Alex join"));
        assertNull(player("Alex"));
    }
}
