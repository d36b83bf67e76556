// Stand-in for Bukkit's ArmorStand: a stand that can wear an item on its head and show a name above it (holograms).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ArmorStand extends LivingEntity {
    ItemStack getHelmet();

    void setHelmet(ItemStack item);

    boolean isVisible();

    void setVisible(boolean visible);

    void setGravity(boolean gravity);

    void setSmall(boolean small);

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    org.bukkit.inventory.EntityEquipment getEquipment();
}
