// Stand-in for the server's armor stand: visible or not, with gravity or not; it faces as its game object does.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityArmorStand;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    private final EntityArmorStand handle = new EntityArmorStand();
    private boolean visible = true, gravity = true;

    public CraftArmorStand(CraftServer server, Location location) {
        super(server, EntityType.ARMOR_STAND, location, 20);
        handle.yaw = location.getYaw();
    }

    public EntityArmorStand getHandle() { return handle; }

    @Override
    public Location getLocation() {
        Location l = super.getLocation();
        l.setYaw(handle.yaw);
        return l;
    }

    @Override
    public boolean isVisible() { return visible; }

    @Override
    public void setVisible(boolean visible) { this.visible = visible; }

    @Override
    public void setGravity(boolean gravity) { this.gravity = gravity; }
}
