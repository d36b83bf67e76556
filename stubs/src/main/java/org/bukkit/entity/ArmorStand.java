// Stand-in for Bukkit's ArmorStand: an armor stand entity.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
    boolean isVisible();

    void setVisible(boolean visible);

    void setGravity(boolean gravity);
}
