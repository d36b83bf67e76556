// Stand-in for Bukkit's Arrow: an arrow shot from a bow.
package org.bukkit.entity;

public interface Arrow extends Projectile {
    PickupStatus getPickupStatus();

    void setPickupStatus(PickupStatus status);

    /** Who may pick the arrow up once it lies in the ground. */
    enum PickupStatus { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
