// Stand-in for the server's dropped item: an item stack lying in a world.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Dropped item that holds the given stack itself, not a copy.
 */
public class CraftItem extends CraftEntity implements Item {
    private ItemStack stack;

    public CraftItem(CraftServer server, Location location, ItemStack stack) {
        super(server, EntityType.DROPPED_ITEM, location);
        this.stack = stack;
    }

    @Override
    public ItemStack getItemStack() { return stack; }

    @Override
    public void setItemStack(ItemStack stack) { this.stack = stack; }

    @Override
    public String toString() { return super.toString() + " " + CraftServer.describe(stack); }
}
