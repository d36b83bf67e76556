/*
 * Builds a one-item stack from a config section: the material comes from Material.valueOf on
 * path.Material, and path.name and each path.lore line pass through Utils.format before being set
 * on the meta. A missing or unknown material name makes valueOf throw, and a missing lore list
 * gives an empty lore.
 */
package ru.garnemex.cc.items;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.garnemex.cc.tools.Utils;

/**
 * Builds an item from a config section: its Material, name and lore (with & colours).
 */
public class Controller {

    public static ItemStack getItem(String path, FileConfiguration config) {
        ItemStack item = new ItemStack(Material.valueOf(config.getString(path + ".Material")), 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Utils.format(config.getString(path + ".name")));
        List<String> lore = new ArrayList<>();
        for (String line : config.getStringList(path + ".lore")) lore.add(Utils.format(line));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
}
