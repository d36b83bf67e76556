/*
 * Builds an ItemStack by editing one ItemMeta taken when the builder is made. Each setter changes
 * that meta and returns the builder for chaining, and create() writes the meta back onto the stack
 * and returns it.
 */
package ru.calrovel.api.builders.item;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an item step by step.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    private ItemBuilder(ItemStack item) {
        this.item = item;
        // The meta is read once here, so changes reach the stack only when create() sets it back.
        this.meta = item.getItemMeta();
    }

    /**
     * An item as the configs name it: "MATERIAL" or "MATERIAL:DATA".
     */
    public static ItemBuilder newBuilder(String id) {
        // For "DIAMOND_SWORD:5" the split gives two parts, so the stack is one DIAMOND_SWORD with
        // data 5; "STONE" alone gives data 0. A data part that is not a short throws
        // NumberFormatException.
        String[] parts = id.split(":");
        return new ItemBuilder(new ItemStack(Material.matchMaterial(parts[0]), 1, parts.length > 1 ? Short.parseShort(parts[1]) : 0));
    }

    public static ItemBuilder newBuilder(ItemStack item) {
        // The stack is cloned, so the caller's own item is left as it was.
        return new ItemBuilder(item.clone());
    }

    public static ItemBuilder newBuilder(Material material) {
        return new ItemBuilder(new ItemStack(material));
    }

    public ItemBuilder setName(String name) {
        meta.setDisplayName(name);
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        meta.setLore(lore);
        return this;
    }

    public ItemBuilder addLore(String line) {
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        lore.add(line);
        // Setting the list back is what stores the new line in the meta.
        meta.setLore(lore);
        return this;
    }

    /**
     * Replaces the text in every line of the lore.
     */
    public ItemBuilder replaceLore(String target, String replacement) {
        if (meta.hasLore()) meta.setLore(meta.getLore().stream().map(line -> line.replace(target, replacement)).collect(Collectors.toList()));
        return this;
    }

    public ItemBuilder addEnchantment(Enchantment enchantment, int level) {
        meta.addEnchant(enchantment, level, true);
        return this;
    }

    /**
     * Shines as an enchanted item does, with no enchantment shown.
     */
    public ItemBuilder glowing(boolean glowing) {
        // Only true adds the shine; false changes nothing.
        if (glowing) {
            meta.addEnchant(Enchantment.DURABILITY, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        return this;
    }

    public ItemStack create() {
        item.setItemMeta(meta);
        return item;
    }
}
