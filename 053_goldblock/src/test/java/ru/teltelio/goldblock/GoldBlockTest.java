/*
 * Drives the GoldBlock plugin end to end through a console harness that each test starts in its
 * own empty temporary folder and stops afterwards, so no state carries from one test to the next.
 * Each test feeds player and server command lines to console.run, then checks the returned output
 * lines, the world's blocks or the saved config file. The tests cover the command's player and
 * permission gates, saving a held item once, the timed block with its loot chest, and the top list
 * after the event ends.
 */
package ru.teltelio.goldblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GoldBlockTest {
    /**
     * The plugin writes plugins/GoldBlock/config.yml inside this folder, so a test can read the
     * saved file straight from disk.
     */
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() { console = Console.start(dir); }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void usageOnlyForPlayersWithThePermission() {
        // Only the console call is checked for its whole output. Player calls just need to contain
        // the line, since run can return extra lines such as the logged command.
        assertEquals(List.of("[console] This command Only For Players!"), console.run("/goldblock"));
        assertTrue(console.run("@Steve /goldblock").contains("[Steve] No Perms!"));
        // Opping Steve is the only change between the refused call above and the usage reply
        // below.
        console.run("@Steve op");
        assertTrue(console.run("@Steve /goldblock").contains("[Steve] > /goldblock create [name]"));
    }

    @Test
    void createSavesTheHeldItemOnce() throws Exception {
        console.run("@Steve op", "@Steve hold DIAMOND 3");
        assertTrue(console.run("@Steve /goldblock create diamond1").contains("[Steve] > Item save to config!"));
        // The same name is refused the second time, so a name is saved at most once.
        assertTrue(console.run("@Steve /goldblock create diamond1").contains("[Steve] > Already in config!"));
        // The file is read right after create returns, so the item must already be written to disk
        // by then.
        assertTrue(Files.readString(new File(dir, "plugins/GoldBlock/config.yml").toPath()).contains("diamond1:"));
        assertTrue(console.run("@Alex /goldblock create x").contains("[Alex] No Perms!"));
    }

    @Test
    void theBlockAppearsOnTimeAndItsChestHoldsTheLootWithItsMeta() {
        ItemStack blade = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = blade.getItemMeta();
        meta.setDisplayName("Blade");
        meta.addEnchant(Enchantment.DAMAGE_ALL, 5, true);
        blade.setItemMeta(meta);
        console.run("@Alex join", "@Steve op");
        console.server().getPlayerExact("Steve").getInventory().setItemInMainHand(blade);
        // After 71999 ticks the block is one tick short of appearing, so the ground is still grass
        // and a click at its spot gives nothing.
        console.run("@Steve /goldblock create blade", "tick 71999");
        assertEquals(Material.GRASS, console.server().getWorld("world").getBlockAt(0, 63, 0).getType());
        assertEquals(List.of(), console.run("@Alex interact right 0 64 0"));
        // This single tick brings the total to 72000, which is the tick the broadcast and the
        // block appear on.
        assertTrue(console.run("tick").contains("[broadcast] ЗОЛОТОЙ БЛОК | Золотой блок появился на 0 64 0 (world)"));
        assertEquals(Material.GOLD_BLOCK, console.server().getWorld("world").getBlockAt(0, 64, 0).getType());
        // A click on the neighbouring spot at z 1 opens nothing, so only the block itself opens
        // the chest.
        assertEquals(List.of(), console.run("@Alex interact right 0 64 1"));
        // The 27-slot chest holds 16 gold ingots and then the sword saved from Steve's hand, with
        // its name and enchantment level kept.
        assertEquals(List.of("[Alex opens \"Золотой блок\" 27]", "  0: GOLD_INGOT x16", "  1: DIAMOND_SWORD x1 \"Blade\" {DAMAGE_ALL=5}"), console.run("@Alex interact right 0 64 0"));
    }

    @Test
    void topWaitsForTheEndThenRanksWhatPlayersNearTheBlockEarned() {
        assertTrue(console.run("@Steve /goldblock top").contains("[Steve] ЗОЛОТОЙ БЛОК | Золотой блок еще даже не начинался. Итоги не подведены"));
        // Steve stands 3 blocks from the block and Alex 20 blocks away.
        console.run("@Steve tp world 3 64 0", "@Alex tp world 20 64 0", "tick 72000");
        assertTrue(console.run("@Steve /goldblock top").contains("[Steve] ЗОЛОТОЙ БЛОК | Золотой блок еще не закончился. Итоги не подведены"));
        // Alex moves within a few blocks of the block after 2000 ticks and stays for the last
        // 4000, after which the block is gone.
        console.run("tick 2000", "@Alex tp world 0 65 -4", "tick 4000");
        assertEquals(Material.AIR, console.server().getWorld("world").getBlockAt(0, 64, 0).getType());
        List<String> out = console.run("@Alex /goldblock top");
        // The first output line is skipped. Steve was near for 6000 ticks and earned 3000, while
        // Alex was near for 4000 and earned 2000, so each total is half of the ticks spent near
        // the block.
        assertEquals(List.of("[Alex] Топ 5 игроков последнего золотого блока:", "[Alex] 1. Steve: 3000$", "[Alex] 2. Alex: 2000$"), out.subList(1, 4));
    }
}
