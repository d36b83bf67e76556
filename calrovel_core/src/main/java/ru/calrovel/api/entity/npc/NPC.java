package ru.calrovel.api.entity.npc;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;

import ru.calrovel.api.GalaxyAPI;

/**
 * A figure standing at a place that players click (PlayerInteractNPCEvent), seen by everyone once public or by the
 * players it is shown to (its owner among them). It stands as an entity of its kind, made when it is first needed.
 */
public abstract class NPC {

    private final Location location;
    private final NpcType type;
    private final Set<String> viewers = ConcurrentHashMap.newKeySet();
    private volatile Entity entity;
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
        return ((ArmorStand) getEntity()).getEquipment();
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

    /**
     * Its owner sees it; the others see it only once it is public.
     */
    public void setOwner(Player owner) {
        showTo(owner);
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

    public Entity getEntity() {
        if (entity == null) entity = spawn(location);
        return entity;
    }

    public boolean is(Entity entity) {
        return this.entity != null && this.entity == entity;
    }

    public void remove() {
        GalaxyAPI.getEntityAPI().removeNPC(this);
        if (entity != null) entity.remove();
    }

    /**
     * The entity it stands as, put there.
     */
    protected abstract Entity spawn(Location location);
}
