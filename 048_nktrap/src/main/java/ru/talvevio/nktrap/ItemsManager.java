/*
 * Builds one Items entry for each key under the config's "items" section, reading the item,
 * height, multiply, an optional sound, effects and commands. Each entry is paired with a UUID kept
 * in items.yml, so it keeps the same identity across restarts and reloads. Lookups match by name
 * ignoring case, by UUID, or by the "nktrap-uuid" tag read from an ItemStack. disableManager
 * writes the current UUIDs back, so call it before a manager is dropped.
 */
package ru.talvevio.nktrap;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ru.talvevio.nktrap.item.ItemBuilder;
import ru.talvevio.nktrap.item.ItemNBTWrapper;
import ru.talvevio.nktrap.utils.Config;
import ru.talvevio.nktrap.utils.Utils;

public class ItemsManager {
    private List<Items> items = new ArrayList<>();
    private FileConfiguration data;

    public ItemsManager() {
        data = Config.getFile("items.yml");
        for (String name : Utils.getConfig().getConfigurationSection("items").getKeys(false)) {
            UUID uuid = null;
            // A stored UUID is reused. Otherwise a random one is made, and it lasts only once
            // disableManager saves it.
            if (data.getString("items." + name) != null) {
                uuid = UUID.fromString(data.getString("items." + name));
            } else {
                uuid = UUID.randomUUID();
            }
            ItemStack item = ItemBuilder.loadItemBuilder(Utils.getConfig(), "items." + name + ".item").build();
            double height = Utils.getDouble("items." + name + ".height");
            double multiply = Utils.getDouble("items." + name + ".multiply");
            Sound sound = null;
            if (Utils.getString("items." + name + ".sound") != null) {
                // Sound.valueOf throws IllegalArgumentException on an unknown name, which ends the
                // whole constructor.
                sound = Sound.valueOf(Utils.getString("items." + name + ".sound").toUpperCase());
            }
            List<PotionEffect> effects = new ArrayList<>();
            if (Utils.getStringList("items." + name + ".effects") != null) {
                // Format: type:level:seconds
                for (String s : Utils.getStringList("items." + name + ".effects")) {
                    // For "speed:2:5" this gives type SPEED, level 1 because the amplifier is
                    // zero-based, and 100 ticks at 20 ticks per second. A missing part or a
                    // non-numeric number throws.
                    PotionEffectType type = PotionEffectType.getByName(s.split(":")[0].toUpperCase());
                    int level = Integer.parseInt(s.split(":")[1]) - 1;
                    int duration = Integer.parseInt(s.split(":")[2]) * 20;
                    effects.add(new PotionEffect(type, duration, level));
                }
            }
            List<String> commands = new ArrayList<>();
            if (Utils.getStringList("items." + name + ".commands") != null) {
                for (String s : Utils.getStringList("items." + name + ".commands")) {
                    commands.add(s);
                }
            }

            items.add(new Items(name, item, height, multiply, sound, effects, commands, uuid));
        }
    }

    public void disableManager() {
        // Only sets keys and never clears the file, so names removed from the config keep their
        // old entries.
        items.forEach(x -> data.set("items." + x.getName(), x.getUUID().toString()));
        Config.save(data, "items.yml");
    }

    public List<Items> getItems() {
        return items;
    }

    public Items getItem(ItemStack item) {
        ItemNBTWrapper wrapper = new ItemNBTWrapper(item);
        // Items without the tag are not plugin items and give null. A tag that is not a valid UUID
        // makes fromString throw.
        if (!wrapper.hasKey("nktrap-uuid")) {
            return null;
        }
        UUID uuid = UUID.fromString(wrapper.getValue("nktrap-uuid"));
        return getItem(uuid);
    }

    public Items getItem(String name) {
        // If two names differ only by case, either of them may be returned.
        return items.stream().filter(x -> x.getName().equalsIgnoreCase(name)).findAny().orElse(null);
    }

    public Items getItem(UUID uuid) {
        return items.stream().filter(x -> x.getUUID().equals(uuid)).findAny().orElse(null);
    }

}
