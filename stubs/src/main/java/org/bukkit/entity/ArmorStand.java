// Stand-in for Bukkit's ArmorStand: the stand that shows armour.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
}
