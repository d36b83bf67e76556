package ru.calrovel.api.entity.npc;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;

/**
 * A figure standing at a place that players click (PlayerInteractNPCEvent), seen by everyone once public or by the
 * players it is shown to. On this server it stands as an armour stand, made when it is first needed.
 */
public abstract class NPC {

    private final Location location;
    private final NpcType type;
    private final Set<String> viewers = ConcurrentHashMap.newKeySet();
    private volatile ArmorStand stand;
    private volatile boolean shown, headLook;

    protected NPC(Location location, NpcType type) {
        this.location = location.clone();
        this.type = type;
    }

    public NpcType getType() {
        return type;
    }

    /**
     * What it wears and holds.
     */
    public EntityEquipment getEntityEquip() {
        return getEntity().getEquipment();
    }

    public void setGlowing(boolean glowing) {
        getEntity().setGlowing(glowing);
    }

    /**
     * Whether it turns its head to a player that comes near.
     */
    public void setHeadLook(boolean headLook) {
        this.headLook = headLook;
    }

    public boolean isHeadLook() {
        return headLook;
    }

    public void setPublic(boolean shown) {
        this.shown = shown;
        if (shown) getEntity();
    }

    public void showTo(Player player) {
        viewers.add(player.getName());
        getEntity();
    }

    public boolean isVisibleTo(Player player) {
        return shown || viewers.contains(player.getName());
    }

    /**
     * Turns its head to that place.
     */
    public void lookAt(Location target) {
        Location eyes = getEntity().getLocation();
        double dx = target.getX() - eyes.getX(), dy = target.getY() - eyes.getY(), dz = target.getZ() - eyes.getZ();
        eyes.setYaw((float) Math.toDegrees(Math.atan2(-dx, dz)));
        eyes.setPitch((float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        getEntity().teleport(eyes);
    }

    public ArmorStand getEntity() {
        if (stand == null) {
            stand = location.getWorld().spawn(location, ArmorStand.class);
            stand.setGravity(false);
            dress(stand);
        }
        return stand;
    }

    public boolean is(Entity entity) {
        return stand != null && stand == entity;
    }

    /**
     * Puts on what shows its kind.
     */
    protected void dress(ArmorStand stand) {
    }
}
