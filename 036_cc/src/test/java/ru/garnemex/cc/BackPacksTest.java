/*
 * Integration tests for craftable backpacks. A wool-and-chest recipe gives a player head whose
 * lore carries an id. A right-click opens it after a countdown, and its locked slots are bought
 * with coins or shards. The backpack is kept out of other containers, placement, crafting grids,
 * frames and hoppers. The last test restarts the server to check that both the contents and the id
 * counter are kept.
 */
package ru.garnemex.cc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackPacksTest {
    /**
     * The nine workbench slots in row order: wool all round with the chest in the middle.
     */
    static final String GRID = "WOOL WOOL WOOL WOOL CHEST WOOL WOOL WOOL WOOL";
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() { console = Console.start(dir); }

    @AfterEach
    void stop() { console.stop(); }

    /** Name crafts a backpack and puts it in its first hotbar slot, then opens it. */
    private List<String> craftAndOpen(String name) {
        // Slot 0 is the crafting result. It is taken with a plain click, since a shift-click there
        // is refused, and a second click sets it down.
        console.run("@" + name + " give WOOL 8", "@" + name + " give CHEST", "@" + name + " workbench " + GRID, "@" + name + " click 0", "@" + name + " click 37", "@" + name + " close");
        // The 61 ticks after the right-click let the countdown run out, so the menu is open by the
        // time this returns.
        return console.run("@" + name + " interact right", "tick 61");
    }

    @Test
    void aCraftedBackpackGetsTheNextIdAndOnlyOneIsCarried() {
        // A shift-click on the result is refused, a pickup with stone on the cursor is refused
        // until the cursor is empty, and a second backpack is refused while one is carried. The
        // one kept carries id 1 in its lore.
        List<String> out = console.run("@Steve give WOOL 16", "@Steve give CHEST 2", "@Steve give STONE", "@Steve workbench " + GRID, "@Steve click 0 shift",
                "@Steve click 39", "@Steve click 0", "@Steve click 39", "@Steve click 0", "@Steve click 40", "@Steve workbench " + GRID, "@Steve click 0", "inv @Steve");
        assertTrue(out.contains("[Steve] [Рюкзак] Заберите рюкзак обычным кликом."));
        assertTrue(out.contains("[Steve] [Рюкзак] Освободите курсор."));
        assertTrue(out.contains("[Steve] [Рюкзак] У вас уже есть рюкзак."));
        assertTrue(out.contains("  3: PLAYER_HEAD x1 \"Рюкзак\" [Нажмите ПКМ, чтобы открыть., BP:1]"), out.toString());
    }

    @Test
    void aBackpackOpensAfterItsCountdownAndLockedSlotsAreBought() throws Exception {
        Files.createDirectories(new File(dir, "plugins/Shards").toPath());
        // The shard file is written before the start, so the plugin loads 40 shards for Steve.
        Files.writeString(new File(dir, "plugins/Shards/shards.yml").toPath(), "Steve: 40\n");
        List<String> out = craftAndOpen("Steve");
        assertTrue(out.containsAll(List.of("[Steve] [Рюкзак] Рюкзак откроется через 1...", "[Steve opens \"Рюкзак\" 18]",
                "  9: BLACK_STAINED_GLASS_PANE x1 \"Купить за 3000 монет.\" [BP:1]", "  13: RED_STAINED_GLASS_PANE x1 \"Недоступно\" [BP:1]")), out.toString());
        // Right-clicking again straight away is refused with a wait of 5 seconds.
        assertTrue(console.run("@Steve interact right").contains("[Steve] [Рюкзак] Рюкзак можно открыть через 5 сек."));
        // The first click fails for lack of coins. With 12500 coins, four 3000-coin slots are
        // bought, and 12500 - 4 × 3000 leaves the balance of 500 checked below; clicks on slot 17
        // then run out of shards.
        out = console.run("@Steve click 12", "@Steve money 12500", "@Steve click 12", "@Steve click 12", "@Steve click 12", "@Steve click 12", "@Steve click 17", "@Steve click 17", "look @Steve", "who @Steve");
        assertTrue(out.contains("[Steve] [Рюкзак] Недостаточно монет.") && out.contains("[Steve] [Рюкзак] Недостаточно осколков."), out.toString());
        assertTrue(out.contains("  14: BLACK_STAINED_GLASS_PANE x1 \"Купить за 30 осколков.\" [BP:1]") && !out.contains("  13: RED_STAINED_GLASS_PANE x1 \"Недоступно\" [BP:1]"));
        assertTrue(out.stream().anyMatch(s -> s.endsWith("balance 500.0")));
        console.run("@Steve close");
        // Once the menu is closed, slot 14 of the open view is empty.
        assertEquals(null, console.server().getPlayerExact("Steve").getOpenInventory().getItem(14));
    }

    @Test
    void backpacksStayOutOfGridsHoppersFramesAndTheWorld() {
        craftAndOpen("Steve");
        console.run("@Steve give WHITE_SHULKER_BOX");
        // A shulker box is refused in the backpack, moving the backpack is refused, placing it
        // leaves air at 0 64 2, and putting it in the grid leaves the 10-slot crafting view.
        List<String> out = console.run("@Steve click 46", "@Steve click 45", "@Steve close", "@Steve place 0 64 2", "@Steve workbench PLAYER_HEAD", "look @Steve");
        assertTrue(out.contains("[Steve] [Рюкзак] Этот предмет нельзя класть в рюкзак.") && out.contains("[Steve] [Рюкзак] Рюкзак нельзя перекладывать."), out.toString());
        assertEquals("AIR", console.server().getWorld("world").getBlockAt(0, 64, 2).getType().name());
        assertTrue(out.contains("[look Steve] \"Crafting\" 10"), out.toString());
        // None of Steve's pickups leave a player head in his slot 1.
        out = console.run("@Steve close", "@Steve pickup", "@Alex hold PLAYER_HEAD", "@Alex drop", "@Steve pickup", "inv @Steve");
        assertTrue(out.stream().noneMatch(s -> s.startsWith("  1: PLAYER_HEAD")), out.toString());
        // The frame's entity id is cut out of the spawn line with the #digits pattern.
        String frame = console.run("spawn ITEM_FRAME world 1 64 1").get(0).replaceAll(".*(#\\d+).*", "$1");
        out = console.run("@Alex hold PLAYER_HEAD", "@Alex interact " + frame, "block world 0 63 0 HOPPER", "@Steve drop", "pull world 0 63 0", "@Alex hold STONE", "@Alex drop", "pull world 0 63 0");
        // Using the frame while holding the head is cancelled.
        assertTrue(out.contains("[world] Alex uses ITEM_FRAME " + frame + " (cancelled)"), out.toString());
        assertTrue(out.stream().anyMatch(s -> s.startsWith("[world] HOPPER at 0 63 0 takes in DROPPED_ITEM") && s.contains("BP:1")));
        assertTrue(out.stream().anyMatch(s -> s.startsWith("[world] HOPPER at 0 63 0 leaves DROPPED_ITEM") && s.endsWith("STONE x1")), out.toString());
    }

    @Test
    void backpacksAndTheirIdsOutliveARestart() {
        craftAndOpen("Steve");
        // Five diamonds go into backpack slot 0 before the stop. After the restart, Alex's new
        // backpack gets id 2, so the id counter was saved.
        console.run("@Steve give DIAMOND 5", "@Steve click 46", "@Steve click 0", "@Steve close");
        console.stop();
        console = Console.start(dir);
        List<String> out = craftAndOpen("Alex");
        assertTrue(out.contains("  9: BLACK_STAINED_GLASS_PANE x1 \"Купить за 3000 монет.\" [BP:2]"), out.toString());
        // The player's own inventory is the server's to keep: here the backpack is handed back by hand.
        ItemStack backpack = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta meta = backpack.getItemMeta();
        meta.setDisplayName("§6Рюкзак");
        meta.setLore(List.of("§0BP:1"));
        backpack.setItemMeta(meta);
        // Steve is given a head built by hand with backpack 1's name and lore, and opening it
        // shows the five diamonds saved before the restart.
        console.server().join("Steve").getInventory().setItemInMainHand(backpack);
        assertTrue(console.run("@Steve interact right", "tick 61").contains("  0: DIAMOND x5"));
    }
}
