package ru.calrovel.api.entity.npc;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

import ru.calrovel.api.GalaxyAPI;

/**
 * An entity that stands where it was put and is there for its owner: a click on it by another player is not the
 * owner's. Each NPC is its own, so NPCs serve as keys by identity.
 */
public class NPC {

    protected final Entity entity;
    private Player owner;

    protected NPC(NpcType type, Location location) {
        this.entity = location.getWorld().spawnEntity(location, type.getEntityType());
    }

    public Entity getEntity() {
        return entity;
    }

    public void setOwner(Player owner) {
        this.owner = owner;
    }

    public boolean isVisibleTo(Player player) {
        return player.equals(owner);
    }

    public void remove() {
        GalaxyAPI.getEntityAPI().removeNPC(this);
        entity.remove();
    }
}
