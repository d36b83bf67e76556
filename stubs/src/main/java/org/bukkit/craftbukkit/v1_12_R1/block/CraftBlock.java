// Stand-in for the server's block: a view of one place in a CraftWorld.
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() { return world.typeAt(x, y, z); }

    @Override
    public void setType(Material type) {
        CraftWorld.BlockData d = world.data(x, y, z, true);
        d.type = type;
        d.data = 0;
        d.inventory = null;
        if (type == Material.WATER) flow();
    }

    @Override
    public byte getData() {
        CraftWorld.BlockData d = world.data(x, y, z, false);
        return d == null ? 0 : d.data;
    }

    @Override
    public World getWorld() { return world; }

    @Override
    public int getX() { return x; }

    @Override
    public int getY() { return y; }

    @Override
    public int getZ() { return z; }

    @Override
    public Location getLocation() { return new Location(world, x, y, z); }

    /** The inventory of a dispenser, dropper or chest here; null for any other block. */
    public Inventory getContainer() {
        InventoryType type = switch (getType()) {
            case DISPENSER -> InventoryType.DISPENSER;
            case DROPPER -> InventoryType.DROPPER;
            case CHEST -> InventoryType.CHEST;
            default -> null;
        };
        if (type == null) return null;
        CraftWorld.BlockData d = world.data(x, y, z, true);
        if (d.inventory == null) d.inventory = new CraftInventory(null, type, type.getDefaultSize(), type.getDefaultTitle());
        return d.inventory;
    }

    /**
     * A redstone signal reaches this block: BlockRedstoneEvent. A dispenser or dropper holding items then fires BlockDispenseEvent for one
     * item of its first filled slot and, unless a listener cancels it, takes that item out and gives it out.
     */
    public void power() {
        world.getServer().getPluginManager().callEvent(new BlockRedstoneEvent(this, 0, 15));
        Inventory inventory = getType() == Material.DISPENSER || getType() == Material.DROPPER ? getContainer() : null;
        if (inventory == null) return;
        String here = getType() + " at " + world.getName() + " " + x + " " + y + " " + z;
        int slot = 0;
        while (slot < inventory.getSize() && inventory.getItem(slot) == null) slot++;
        if (slot == inventory.getSize()) {
            world.getServer().print("[" + world.getName() + "] " + here + " is empty");
            return;
        }
        ItemStack one = inventory.getItem(slot).clone();
        one.setAmount(1);
        BlockDispenseEvent event = new BlockDispenseEvent(this, one, new Vector(0, 0, 0));
        world.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            world.getServer().print("[" + world.getName() + "] " + here + " gives out nothing (cancelled)");
            return;
        }
        inventory.removeItem(one);
        world.getServer().print("[" + world.getName() + "] " + here + " gives out " + CraftServer.describe(event.getItem()));
    }

    @Override
    public boolean equals(Object o) { return o instanceof CraftBlock b && b.world == world && b.x == x && b.y == y && b.z == z; }

    @Override
    public int hashCode() { return java.util.Objects.hash(world, x, y, z); }

    @Override
    public String toString() { return getType() + " at " + world.getName() + " " + x + " " + y + " " + z; }

    @Override
    public boolean isLiquid() { return getType() == Material.WATER || getType() == Material.LAVA; }

    @Override
    public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        setType(Material.getMaterial(type));
        world.data(x, y, z, true).data = data;
        return true;
    }

    @Override
    public int getTypeId() { return getType().getId(); }

    /** Water set here flows a block into the air beside and under it (BlockFromToEvent for each), unless cancelled. */
    private void flow() {
        for (int[] d : new int[][] {{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {0, -1, 0}}) {
            CraftBlock to = new CraftBlock(world, x + d[0], y + d[1], z + d[2]);
            if (to.getType() != Material.AIR) continue;
            BlockFromToEvent event = new BlockFromToEvent(this, to);
            world.getServer().getPluginManager().callEvent(event);
            if (event.isCancelled()) continue;
            CraftWorld.BlockData flowing = world.data(to.x, to.y, to.z, true);
            flowing.type = Material.WATER;
            flowing.data = 1;
        }
    }
}
