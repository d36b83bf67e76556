// Stand-in for the server's armour stand: what it wears, the name it shows, and the way it faces as its game object does. A name shown while the stand is in its
// world prints as what the players around see: "[world] ARMOR_STAND #ID "name" at X Y Z".
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.Locale;

import net.minecraft.server.v1_12_R1.EntityArmorStand;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    private ItemStack helmet;
    private String customName;
    private boolean nameVisible, visible = true, gravity = true, small;

    private final EntityArmorStand handle = new EntityArmorStand();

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
    public ItemStack getHelmet() { return helmet; }

    @Override
    public void setHelmet(ItemStack item) { this.helmet = item == null ? null : item.clone(); }

    @Override
    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean isVisible() { return visible; }

    @Override
    public void setGravity(boolean gravity) { this.gravity = gravity; }

    @Override
    public void setSmall(boolean small) { this.small = small; }

    public boolean isSmall() { return small; }

    @Override
    public String getCustomName() { return customName; }

    @Override
    public void setCustomName(String name) {
        this.customName = name;
        show();
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        boolean was = nameVisible;
        this.nameVisible = flag;
        if (!was) show();
    }

    private ItemStack hand;

    /** What it wears is its helmet, and what it holds in its hand. */
    @Override
    public org.bukkit.inventory.EntityEquipment getEquipment() {
        return new org.bukkit.inventory.EntityEquipment() {
            @Override
            public ItemStack getHelmet() { return helmet; }

            @Override
            public ItemStack getChestplate() { return null; }

            @Override
            public ItemStack getLeggings() { return null; }

            @Override
            public ItemStack getBoots() { return null; }

            @Override
            public void setItemInMainHand(ItemStack item) { hand = item == null ? null : item.clone(); }
        };
    }

    private void show() {
        if (!nameVisible || customName == null || isDead() || !getWorld().getEntities().contains(this)) return;
        server.print("[" + getWorld().getName() + "] " + this + " \"" + customName + "\" at "
                + String.format(Locale.ROOT, "%.1f %.1f %.1f", location.getX(), location.getY(), location.getZ()));
    }
}
