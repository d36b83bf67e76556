// Stand-in for the server's item meta: name, lore, enchantments, unbreakable, flags and the item's other NBT values,
// compared by value.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private boolean unbreakable;
    private NBTTagCompound tag;

    @Override
    public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void setDisplayName(String name) { this.displayName = name; }

    @Override
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }

    @Override
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    @Override
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    @Override
    public boolean hasEnchants() { return !enchants.isEmpty(); }

    @Override
    public boolean hasEnchant(Enchantment ench) { return enchants.containsKey(ench); }

    @Override
    public int getEnchantLevel(Enchantment ench) { return enchants.getOrDefault(ench, 0); }

    @Override
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // Only the maximum is checked here; CraftBukkit also refuses a level below the
        // enchantment's start level, so level 0 is accepted only in this stub.
        if (!ignoreLevelRestriction && level > ench.getMaxLevel()) return false;
        return !Integer.valueOf(level).equals(enchants.put(ench, level));
    }

    @Override
    public boolean removeEnchant(Enchantment ench) { return enchants.remove(ench) != null; }

    @Override
    public boolean isUnbreakable() { return unbreakable; }

    @Override
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    @Override
    public void addItemFlags(ItemFlag... flags) { this.flags.addAll(List.of(flags)); }

    @Override
    public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags); }

    @Override
    public boolean hasItemFlag(ItemFlag flag) { return flags.contains(flag); }

    /** The NBT values plug-ins set through CraftItemStack, beyond what the meta itself holds. */
    public NBTTagCompound getTag() { return tag; }

    public void setTag(NBTTagCompound tag) { this.tag = tag == null || tag.isEmpty() ? null : tag; }

    /** The meta as a config file holds it, under the item's "meta" key. */
    public Map<String, Object> serialize() {
        Map<String, Object> out = new LinkedHashMap<>();
        if (displayName != null) out.put("display-name", displayName);
        if (lore != null) out.put("lore", lore);
        if (!enchants.isEmpty()) {
            Map<String, Object> levels = new LinkedHashMap<>();
            enchants.forEach((e, level) -> levels.put(e.getName(), level));
            out.put("enchants", levels);
        }
        if (!flags.isEmpty()) out.put("ItemFlags", flags.stream().map(Enum::name).toList());
        if (unbreakable) out.put("Unbreakable", true);
        // The tag goes in as a map here; CraftBukkit writes "internal" as a Base64 string of
        // compressed NBT and also writes a "meta-type" key, which this stub leaves out.
        if (tag != null) out.put("internal", tag.toMap());
        return out;
    }

    /** Takes back what serialize wrote. */
    public void deserialize(Map<?, ?> values) {
        displayName = (String) values.get("display-name");
        if (values.get("lore") instanceof List<?> l) lore = new ArrayList<>(l.stream().map(String::valueOf).toList());
        if (values.get("enchants") instanceof Map<?, ?> levels) levels.forEach((e, level) -> enchants.put(Enchantment.getByName(e.toString()), ((Number) level).intValue()));
        if (values.get("ItemFlags") instanceof List<?> f) f.forEach(flag -> flags.add(ItemFlag.valueOf(flag.toString())));
        unbreakable = Boolean.TRUE.equals(values.get("Unbreakable"));
        if (values.get("internal") instanceof Map<?, ?> t) setTag(NBTTagCompound.fromMap(t));
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = EnumSet.copyOf(flags);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.tag = tag == null ? null : tag.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftMetaItem m && m.getClass() == getClass() && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && flags.equals(m.flags)
                && enchants.equals(m.enchants) && unbreakable == m.unbreakable && Objects.equals(tag, m.tag);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, flags, enchants, unbreakable, tag); }

    /** How the console shows the meta after the item's type and amount. */
    @Override
    public String toString() {
        // CraftBukkit gives the meta type and the serialized map instead, as in
        // UNSPECIFIC_META:{...}; this stub gives only the values that are set, separated by
        // spaces.
        StringBuilder b = new StringBuilder();
        if (displayName != null) b.append(" \"").append(displayName).append('"');
        if (lore != null) b.append(" ").append(lore);
        if (!enchants.isEmpty()) b.append(" ").append(enchants);
        if (unbreakable) b.append(" unbreakable");
        if (!flags.isEmpty()) b.append(" ").append(flags);
        if (tag != null) b.append(" tag").append(tag);
        return b.toString().trim();
    }
}
