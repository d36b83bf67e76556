package ru.cynono.inventory.impl;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.cynono.config.Config;
import ru.cynono.utils.Utils;

/**
 * The first menu: main.size slots titled main.title, each of main.items at its slot.
 */
public class MainGui {

    public Inventory build() {
        Inventory inventory = Bukkit.createInventory(null, Config.GUIS.get().getInt("main.size"), Config.GUIS.get().getString("main.title"));
        putItems(inventory, "main.items");
        return inventory;
    }

    /**
     * Puts each item under the path at its slot, made of its material, name and lore.
     */
    static void putItems(Inventory inventory, String path) {
        for (String key : Config.GUIS.get().getSection(path)) {
            String item = path + "." + key;
            ItemStack stack = new ItemStack(Material.valueOf(Config.GUIS.get().getString(item + ".material")));
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(Utils.translateColor(Config.GUIS.get().getString(item + ".name")));
            meta.setLore(Utils.translateColor(Config.GUIS.get().getStringList(item + ".lore")));
            stack.setItemMeta(meta);
            inventory.setItem(Config.GUIS.get().getInt(item + ".slot"), stack);
        }
    }
}
