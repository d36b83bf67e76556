package ru.brirotro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ru.brirotro.utils.Utils;

/**
 * The special arrows under "arrows" in the config, by lower-case name: each an ARROW item with a
 * name and lore, and the effects it gives what it hits. Also keeps the special arrows in flight.
 */
public class ArrowsManager {
    private final Map<String, ItemStack> items = new LinkedHashMap<>();
    private final Map<String, List<PotionEffect>> effects = new HashMap<>();
    private final Map<Arrow, String> shot = new HashMap<>();

    public ArrowsManager() {
        ConfigurationSection section = Utils.getConfig().getConfigurationSection("arrows");
        for (String name : section.getKeys(false)) {
            ItemStack item = new ItemStack(Material.ARROW);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(Utils.color(section.getString(name + ".name")));
            meta.setLore(section.getStringList(name + ".lore").stream().map(Utils::color).collect(Collectors.toList()));
            item.setItemMeta(meta);
            items.put(name.toLowerCase(), item);

            // Format: type:level:seconds, e.g. "poison:2:5" is amplifier 1 for 100 ticks.
            List<PotionEffect> list = new ArrayList<>();
            for (String s : section.getStringList(name + ".effects")) {
                String[] parts = s.split(":");
                list.add(new PotionEffect(PotionEffectType.getByName(parts[0]), Integer.parseInt(parts[2]) * 20, Integer.parseInt(parts[1]) - 1));
            }
            effects.put(name.toLowerCase(), list);
        }
    }

    public Set<String> getNames() {
        return items.keySet();
    }

    /**
     * A new stack of one such arrow, or null for an unknown name.
     */
    public ItemStack getItem(String name) {
        ItemStack item = items.get(name.toLowerCase());
        return item == null ? null : item.clone();
    }

    /**
     * Which special arrow the stack is, or null.
     */
    public String getName(ItemStack item) {
        return items.entrySet().stream().filter(x -> x.getValue().isSimilar(item)).map(Map.Entry::getKey).findAny().orElse(null);
    }

    /**
     * Remembers a shot special arrow; arrows gone from the world are forgotten.
     */
    public void shot(Arrow arrow, String name) {
        shot.keySet().removeIf(Entity::isDead);
        shot.put(arrow, name);
    }

    /**
     * The effects of the special arrow that hit, forgetting it, or null for a plain arrow.
     */
    public List<PotionEffect> hit(Arrow arrow) {
        String name = shot.remove(arrow);
        return name == null ? null : effects.get(name);
    }

    /**
     * Removes the special arrows still in the world, since none would know them after a restart.
     */
    public void disableManager() {
        shot.keySet().forEach(Entity::remove);
        shot.clear();
    }
}
