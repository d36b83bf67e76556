// Stand-in for Bukkit's LootGenerateEvent: a structure's chest fills from its loot table as a player first opens it.
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryHolder;

public class LootGenerateEvent extends Event implements Cancellable {
    private final World world;
    private final Entity entity;
    private final InventoryHolder holder;
    private final List<org.bukkit.inventory.ItemStack> loot;
    private boolean cancelled;

    public LootGenerateEvent(World world, Entity entity, InventoryHolder holder, List<org.bukkit.inventory.ItemStack> loot) {
        this.world = world;
        this.entity = entity;
        this.holder = holder;
        this.loot = loot;
    }

    public World getWorld() { return world; }

    public Entity getEntity() { return entity; }

    public InventoryHolder getInventoryHolder() { return holder; }

    /** The items that go into the chest; listeners may change it. */
    public List<org.bukkit.inventory.ItemStack> getLoot() { return loot; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
