// Stand-in for Bukkit's EntityPortalEvent: an entity other than a player goes through a portal; cancelled, it stays.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityPortalEvent extends EntityEvent implements Cancellable {
    private boolean cancelled;

    public EntityPortalEvent(Entity entity) { super(entity); }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
