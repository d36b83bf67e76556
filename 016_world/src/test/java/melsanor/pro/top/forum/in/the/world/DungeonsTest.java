/*
 * Tests the Dungeons plugin. /dang hands out keys and saves loot, /loaddungeon pastes a schematic
 * into WorldGuard regions, and a key opens a dungeon box only once. Pasted boxes avoid regions,
 * and generated loot carries a key. start writes a small schematic and the bundled config before
 * boot, with chance raised from 10 to 100 and border lowered from 5000 to 1000.
 */
package melsanor.pro.top.forum.in.the.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

class DungeonsTest {
    @TempDir
    File dir;
    Console console;

    /** A 3 by 3 by 3 dungeon: a stone floor, and a blue shulker box two above the origin, in the middle. */
    static void writeSchematic(File file) throws Exception {
        // In a version 2 schematic, BlockData holds palette indices at x + z*Width +
        // y*Width*Length. The first 9 bytes are therefore the y 0 layer, which is stone.
        byte[] data = new byte[27];
        for (int i = 0; i < 9; i++) data[i] = 1;
        // 1 + 3 + 18 is x 1, z 1, y 2, the middle of the top layer.
        data[1 + 3 + 18] = 2;
        CompoundBinaryTag palette = CompoundBinaryTag.builder().putInt("minecraft:air", 0).putInt("minecraft:stone", 1).putInt("minecraft:blue_shulker_box[facing=up]", 2).build();
        // The offset of -1, 0, -1 puts the paste origin on the middle column.
        CompoundBinaryTag schematic = CompoundBinaryTag.builder().putInt("Version", 2).putShort("Width", (short) 3).putShort("Height", (short) 3).putShort("Length", (short) 3)
                .putIntArray("Offset", new int[] {-1, 0, -1}).put("Palette", palette).putByteArray("BlockData", data).build();
        try (OutputStream out = new FileOutputStream(file)) {
            BinaryTagIO.writer().write(schematic, out, BinaryTagIO.Compression.GZIP);
        }
    }

    @BeforeEach
    void start() throws Exception {
        File folder = new File(dir, "plugins/Dungeons");
        folder.mkdirs();
        writeSchematic(new File(folder, "dungeon.schem"));
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        // These are plain text replacements, so they only take effect if the bundled file holds
        // exactly chance: 10 and border: 5000.
        Files.writeString(new File(folder, "config.yml").toPath(), config.replace("chance: 10", "chance: 100").replace("border: 5000", "border: 1000"));
        console = Console.start(dir);
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void dangShowsUsageGivesTheKeyAndAddsLoot() {
        // Alex joins to receive keys. Steve runs /dang before and after op, then gives a key to
        // Alex and to Bob, who is not online. inv @Alex lists Alex's items.
        List<String> out = console.run("@Alex join", "@Steve /dang", "@Steve op", "@Steve /dang", "@Steve /dang give Alex", "@Steve /dang give Bob", "inv @Alex");
        assertTrue(out.contains("[Steve] [Данжи] Недостаточно прав."));
        assertTrue(out.contains("[Steve] /dang give [ник] - выдать универсал ключ"));
        assertTrue(out.contains("  0: TRIPWIRE_HOOK x1 \"Универсальный ключ\" [Открывает сундук данжа.] {MENDING=1} [HIDE_ENCHANTS]"), out.toString());
        assertEquals(3, out.stream().filter(s -> s.equals("[Steve] /dang give <player> | /dang additem <name> <chance>")).count());
        assertTrue(console.run("@Steve hold GOLD_INGOT 7", "@Steve /dang additem gold 20").contains("[Steve] сохранен"));
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(dir, "plugins/Dungeons/config.yml"));
        // The held stack is saved whole, type and amount 7, under loot.gold.item, and its chance
        // under loot.gold.chance.
        assertEquals("GOLD_INGOT x 7", saved.getItemStack("loot.gold.item").getType() + " x " + saved.getItemStack("loot.gold.item").getAmount());
        assertEquals(20, saved.getInt("loot.gold.chance"));
        // A chance that is not a number gets the usage line.
        assertTrue(console.run("@Steve /dang additem gold many").contains("[Steve] /dang give <player> | /dang additem <name> <chance>"));
        // Diamonds saved with chance 0 must not show up in any box below.
        console.run("@Steve hold DIAMOND 3", "@Steve /dang additem diamonds 0", "@Steve /loaddungeon");
        saved = YamlConfiguration.loadConfiguration(new File(dir, "plugins/Dungeons/config.yml"));
        // Each dungeon is saved under loc with its box position. Every box, opened with a fresh
        // key, holds the 7 gold.
        for (String key : saved.getConfigurationSection("loc").getKeys(false)) {
            out = console.run("@Steve /dang give Alex", "@Alex interact right " + saved.getInt("loc." + key + ".block.x") + " " + saved.getInt("loc." + key + ".block.y") + " " + saved.getInt("loc." + key + ".block.z"), "@Alex close");
            assertTrue(out.stream().anyMatch(l -> l.matches("  \\d+: GOLD_INGOT x7")) && out.stream().noneMatch(l -> l.contains("DIAMOND")), out::toString);
        }
    }

    @Test
    void loadDungeonPastesBoxesInRegionsThatAKeyOpensOnce() {
        // Before Steve has op, /loaddungeon pastes nothing.
        assertTrue(console.run("@Steve /loaddungeon").stream().noneMatch(s -> s.contains("WorldEdit pastes")));
        List<String> out = console.run("@Steve op", "@Steve /loaddungeon");
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(dir, "plugins/Dungeons/config.yml"));
        // This run pastes 22 dungeons, with one saved location and one WorldGuard region in world
        // for each.
        assertEquals(22, saved.getConfigurationSection("loc").getKeys(false).size());
        assertEquals(22, ((WorldGuardPlugin) console.server().getPluginManager().getPlugin("WorldGuard")).getRegionManager(console.server().getWorld("world")).getRegions().size());
        String at = saved.getInt("loc.1x.block.x") + " " + saved.getInt("loc.1x.block.y") + " " + saved.getInt("loc.1x.block.z");
        assertEquals("BLUE_SHULKER_BOX", console.server().getWorld("world").getBlockAt(saved.getInt("loc.1x.block.x"), saved.getInt("loc.1x.block.y"), saved.getInt("loc.1x.block.z")).getType().name());
        assertTrue(out.stream().anyMatch(s -> s.startsWith("[console] WorldEdit pastes 27 blocks at world")));
        // Alex is refused without a key, then opens the box once Steve has given him one.
        out = console.run("@Alex interact right " + at, "@Steve /dang give Alex", "@Alex interact right " + at);
        assertTrue(out.contains("[Alex] [Данжи] Нужен ключ от данжа в руке."));
        assertTrue(out.contains("[Alex opens \"Shulker Box\" 27]") && out.contains("[broadcast] Alex открыл сундук данжа!") && out.contains("[Alex] (sound) UI_TOAST_CHALLENGE_COMPLETE"), out.toString());
        assertTrue(out.stream().anyMatch(s -> s.matches("  \\d+: DIAMOND x3")));
        // The first open sets the dungeon's status to cancel. A later open is then a plain box
        // with no broadcast.
        assertEquals("cancel", YamlConfiguration.loadConfiguration(new File(dir, "plugins/Dungeons/config.yml")).getString("loc.1x.status"));
        out = console.run("@Alex close", "@Alex interact right " + at);
        assertTrue(out.contains("[Alex opens \"Shulker Box\" 27]") && !out.contains("[broadcast] Alex открыл сундук данжа!"));
    }

    @Test
    void loadDungeonKeepsItsBoxesOutOfARegionTheyWouldCross() {
        // With a region over x -1000 to 0 and y 170 to 200, every saved box lies at x above 15.
        console.run("region define slab world -1000 170 -1000 0 200 1000", "@Steve op", "@Steve /loaddungeon");
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(dir, "plugins/Dungeons/config.yml"));
        for (String key : saved.getConfigurationSection("loc").getKeys(false)) assertTrue(saved.getInt("loc." + key + ".block.x") > 15, key);
    }

    @Test
    void generatedLootGetsAKeyThatCannotBePlaced() {
        // Opening loot generated for a chest at 5 64 5 shows the key in slot 0.
        List<String> out = console.run("block world 5 64 5 CHEST", "@Steve loot 5 64 5");
        assertTrue(out.contains("  0: TRIPWIRE_HOOK x1 \"Универсальный ключ\" [Открывает сундук данжа.] {MENDING=1} [HIDE_ENCHANTS]"), out.toString());
        // The key is taken out with two clicks and placed at 6 64 6, yet that block stays air.
        console.run("@Steve click 0", "@Steve click 54", "@Steve close", "@Steve place 6 64 6");
        assertEquals("AIR", console.server().getWorld("world").getBlockAt(6, 64, 6).getType().name());
    }
}
