package ru.calrovel.api.effect;

import org.bukkit.Location;
import org.bukkit.Particle;

/**
 * The particle effects the plug-ins offer, by the game's particle id.
 */
public enum ParticleEffect {
    CRIT_MAGIC(10), SPELL_WITCH(17), VILLAGER_HAPPY(21), NOTE(23), FLAME(26), HEART(34);

    private final int id;

    ParticleEffect(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * A puff of these particles there, seen by everyone near.
     */
    public void display(Location location) {
        location.getWorld().spawnParticle(Particle.valueOf(name()), location, 10, 0.3, 0.3, 0.3, 0);
    }
}
