// Stand-in for Bukkit's ExplosionPrimeEvent: an entity is about to explode with this radius; cancelling stops it.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class ExplosionPrimeEvent extends EntityEvent implements Cancellable {
    private float radius;
    private boolean fire;
    private boolean cancel;

    public ExplosionPrimeEvent(Entity what, float radius, boolean fire) {
        super(what);
        this.radius = radius;
        this.fire = fire;
    }

    public float getRadius() { return radius; }

    public void setRadius(float radius) { this.radius = radius; }

    public boolean getFire() { return fire; }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
