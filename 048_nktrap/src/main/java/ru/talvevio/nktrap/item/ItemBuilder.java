/*
 * Reads an item description from a config path once. build then turns it into a new ItemStack on
 * each call, colouring the name and lore lines through Utils.color.
 */
package ru.talvevio.nktrap.item;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.talvevio.nktrap.utils.Utils;

/**
 * An item from a config section: material, and optionally name and lore (with & colour codes).
 */
public class ItemBuilder {

    private Material material;
    private String name;
    private List<String> lore;

    public static ItemBuilder loadItemBuilder(FileConfiguration config, String path) {
        ItemBuilder builder = new ItemBuilder();
        // The material key must be present. Its value is uppercased, so "tripwire_hook" gives
        // TRIPWIRE_HOOK, and a name Material does not know makes valueOf throw
        // IllegalArgumentException.
        builder.material = Material.valueOf(config.getString(path + ".material").toUpperCase());
        builder.name = config.getString(path + ".name");
        builder.lore = config.getStringList(path + ".lore");
        return builder;
    }

    public ItemStack build() {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // With no name key, the item keeps the material's default name.
        if (name != null) {
            meta.setDisplayName(Utils.color(name));
        }
        // getStringList gives an empty list for a missing key, so an item without lore gets no
        // lore set.
        if (!lore.isEmpty()) {
            meta.setLore(lore.stream().map(Utils::color).collect(Collectors.toList()));
        }
        item.setItemMeta(meta);
        return item;
    }

}
