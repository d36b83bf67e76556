// Stand-in for Paper's ProjectileCollideEvent: a projectile is about to hit an entity; cancelled, it flies on.
package com.destroystokyo.paper.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.entity.EntityEvent;

public class ProjectileCollideEvent extends EntityEvent implements Cancellable {
    private final Entity collidedWith;
    private boolean cancel;

    public ProjectileCollideEvent(Projectile what, Entity collidedWith) {
        super(what);
        this.collidedWith = collidedWith;
    }

    @Override
    public Projectile getEntity() { return (Projectile) entity; }

    public Entity getCollidedWith() { return collidedWith; }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
