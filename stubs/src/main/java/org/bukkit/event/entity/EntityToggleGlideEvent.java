// Stand-in for Bukkit's EntityToggleGlideEvent: an entity wearing an elytra starts or stops gliding; cancelling keeps
// it as it was.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class EntityToggleGlideEvent extends EntityEvent implements Cancellable {
    private final boolean gliding;
    private boolean cancelled;

    public EntityToggleGlideEvent(LivingEntity who, boolean gliding) {
        super(who);
        this.gliding = gliding;
    }

    public boolean isGliding() { return gliding; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
