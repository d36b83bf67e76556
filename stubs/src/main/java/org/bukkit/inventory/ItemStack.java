// Stand-in for Bukkit's ItemStack: a material, an amount, a damage value and the item's meta.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    /** The old form with a data byte, which stands for the damage value where no damage is given. */
    public ItemStack(Material type, int amount, short damage, Byte data) { this(type, amount, damage == 0 && data != null ? data : damage); }

    public ItemStack(int type, int amount, short damage) { this(Material.getMaterial(type), amount, damage); }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount, stack.durability);
        if (stack.meta != null) this.meta = stack.meta.clone();
    }

    public Material getType() { return type; }

    public void setType(Material type) { this.type = type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public short getDurability() { return durability; }

    public void setDurability(short durability) { this.durability = durability; }

    public int getTypeId() { return type.getId(); }

    public int getMaxStackSize() { return type.getMaxStackSize(); }

    /** The kind with its data value, as before 1.13. */
    public org.bukkit.material.MaterialData getData() { return new org.bukkit.material.MaterialData(type, (byte) durability); }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? new HashMap<>() : meta.getEnchants(); }

    public boolean containsEnchantment(Enchantment ench) { return meta != null && meta.hasEnchant(ench); }

    public int getEnchantmentLevel(Enchantment ench) { return meta == null ? 0 : meta.getEnchantLevel(ench); }

    public void addEnchantment(Enchantment ench, int level) {
        if (level < 1 || level > ench.getMaxLevel()) throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level + ", bounds are 1 to " + ench.getMaxLevel() + ")");
        addUnsafeEnchantment(ench, level);
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        ItemMeta m = getItemMeta();
        m.addEnchant(ench, level, true);
        setItemMeta(m);
    }

    public int removeEnchantment(Enchantment ench) {
        int level = getEnchantmentLevel(ench);
        if (level > 0) {
            ItemMeta m = getItemMeta();
            m.removeEnchant(ench);
            setItemMeta(m);
        }
        return level;
    }

    public ItemMeta getItemMeta() { return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta.clone(); }

    public boolean hasItemMeta() { return meta != null && !meta.equals(Bukkit.getItemFactory().getItemMeta(type)); }

    /**
     * Always stores a clone and returns true here, whatever the material, while Bukkit's returns
     * false and keeps the old meta when the meta does not apply to the stack's type.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && (stack == this || (type == stack.type && durability == stack.durability && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || meta.equals(stack.meta))));
    }

    @Override
    public boolean equals(Object obj) { return obj instanceof ItemStack s && amount == s.amount && isSimilar(s); }

    /**
     * Leaves out the meta here, while Bukkit's hash also takes in the meta of a stack that has
     * one.
     */
    @Override
    public int hashCode() { return Objects.hash(type, amount, durability); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            if (meta != null) copy.meta = meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    /** The item as a config file holds it: its type, its damage and amount where not 0 and 1, and its meta. */
    public Map<String, Object> serialize() {
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        out.put("type", type.name());
        if (durability != 0) out.put("damage", durability);
        if (amount != 1) out.put("amount", amount);
        // Puts the meta's own map under "meta", where Bukkit's puts the ItemMeta object and leaves
        // it to the config serializer; deserialize below likewise reads a map, not an ItemMeta.
        if (hasItemMeta()) out.put("meta", ((CraftMetaItem) meta).serialize());
        return out;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack item = new ItemStack(Material.getMaterial((String) args.get("type")), args.get("amount") instanceof Number n ? n.intValue() : 1,
                (short) (args.get("damage") instanceof Number n ? n.intValue() : 0));
        if (args.get("meta") instanceof Map<?, ?> values) {
            CraftMetaItem m = (CraftMetaItem) item.getItemMeta();
            m.deserialize(values);
            item.setItemMeta(m);
        }
        return item;
    }

    public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) { enchantments.forEach(this::addUnsafeEnchantment); }

    /** Paper's: the name the game shows for the item's kind, e.g. "Diamond Sword". */
    public String getI18NDisplayName() {
        // Builds the name from the words of the enum constant, e.g. DIAMOND_SWORD gives "Diamond
        // Sword", where Paper's takes the game's own translated name.
        StringBuilder name = new StringBuilder();
        for (String word : type.name().toLowerCase().split("_")) name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return name.toString();
    }

    @Override
    public String toString() { return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + "}"; }
}
