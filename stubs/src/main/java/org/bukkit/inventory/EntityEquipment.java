// Stand-in for Bukkit's EntityEquipment: the armour a living entity wears.
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getHelmet();

    ItemStack getChestplate();

    ItemStack getLeggings();

    ItemStack getBoots();

    void setItemInMainHand(ItemStack item);
}
