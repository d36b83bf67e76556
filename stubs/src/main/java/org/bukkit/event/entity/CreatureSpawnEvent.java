// Stand-in for Bukkit's CreatureSpawnEvent: a mob is about to appear, and why; cancelling stops it.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
    private final SpawnReason spawnReason;
    private boolean canceled;

    public CreatureSpawnEvent(LivingEntity spawnee, SpawnReason spawnReason) {
        super(spawnee);
        this.spawnReason = spawnReason;
    }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) entity; }

    public Location getLocation() { return entity.getLocation(); }

    public SpawnReason getSpawnReason() { return spawnReason; }

    @Override
    public boolean isCancelled() { return canceled; }

    @Override
    public void setCancelled(boolean cancel) { this.canceled = cancel; }

    public enum SpawnReason { NATURAL, SPAWNER, EGG, SPAWNER_EGG, DISPENSE_EGG, BREEDING, CUSTOM, DEFAULT }
}
