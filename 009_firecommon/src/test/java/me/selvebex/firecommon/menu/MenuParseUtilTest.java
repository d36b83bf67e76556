/*
 * Starts a server so that FireCommon is enabled and item metadata can be built, then parses one
 * menu line. It checks the resulting item, its name, lore, flag and enchantment, and the commands
 * and leftover actions. It also checks that an unknown material throws, and that a lore key
 * missing from the config still yields the item.
 */
package me.selvebex.firecommon.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuParseUtilTest {
    @TempDir
    File dir;

    @Test
    void aMenuLineGivesTheItemItsActionsAndItsCommands() {
        Console console = Console.start(dir);
        assertTrue(console.server().getPluginManager().getPlugin("FireCommon").isEnabled());
        YamlConfiguration menu = new YamlConfiguration();
        // The lore lines sit under "lores.start", which the token lore:start looks up.
        menu.set("lores.start", List.of("&7Click", "to play"));
        // The line holds material:data, amount, a name ending at ';', the lore key, a flag, an
        // enchantment level, commands ending at ';', and the unknown key slot.
        MenuItemMeta meta = MenuParseUtil.parseMenuItem("wool:14 2 name:&aStart Game; lore:start hide_enchants:1 damage_all:3 "
                + "command:give %player minecraft:stone 1; command:spawn; slot:4", menu);
        ItemStack item = meta.getItemStack();
        assertEquals(List.of(Material.WOOL, (short) 14, 2), List.of(item.getType(), item.getDurability(), item.getAmount()));
        assertEquals("§aStart Game", item.getItemMeta().getDisplayName());
        assertEquals(List.of("§7Click", "to play"), item.getItemMeta().getLore());
        assertTrue(item.getItemMeta().hasItemFlag(ItemFlag.HIDE_ENCHANTS));
        assertEquals(3, item.getEnchantmentLevel(Enchantment.DAMAGE_ALL));
        // Each command gains a leading slash and keeps its %player placeholder.
        assertEquals(List.of("/give %player minecraft:stone 1", "/spawn"), meta.getCommands());
        // Keys the parser does not recognise are kept as actions with their raw values.
        assertEquals(Map.of("slot", "4"), meta.getActions());
        assertThrows(IllegalArgumentException.class, () -> MenuParseUtil.parseMenuItem("nothing 1", menu));
        assertEquals(Material.STONE, MenuParseUtil.parseMenuItem("stone 1 lore:start", new YamlConfiguration()).getItemStack().getType());
        console.stop();
    }
}
