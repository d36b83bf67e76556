package me.selvebex.fireitems.powerups;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A power-up that /fireitems give hands out: its name and the items it is given as.
 */
public abstract class PowerUpBase {

    private final String name;
    private final List<String> lore;

    protected PowerUpBase(String name, List<String> lore) {
        this.name = ChatColor.translateAlternateColorCodes('&', name);
        this.lore = lore;
        this.lore.replaceAll(line -> ChatColor.translateAlternateColorCodes('&', line));
    }

    public abstract ItemStack give(int amount);

    public String getName() {
        return this.name;
    }

    /**
     * The item with the power-up's name and lore.
     */
    protected ItemStack named(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(this.name);
        meta.setLore(this.lore);
        item.setItemMeta(meta);
        return item;
    }
}
