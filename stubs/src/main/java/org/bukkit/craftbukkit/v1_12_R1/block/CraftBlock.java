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
            case HOPPER -> InventoryType.HOPPER;
            case WHITE_SHULKER_BOX, ORANGE_SHULKER_BOX, MAGENTA_SHULKER_BOX, LIGHT_BLUE_SHULKER_BOX, YELLOW_SHULKER_BOX, LIME_SHULKER_BOX, PINK_SHULKER_BOX,
                    GRAY_SHULKER_BOX, SILVER_SHULKER_BOX, CYAN_SHULKER_BOX, PURPLE_SHULKER_BOX, BLUE_SHULKER_BOX, BROWN_SHULKER_BOX, GREEN_SHULKER_BOX,
                    RED_SHULKER_BOX, BLACK_SHULKER_BOX -> InventoryType.SHULKER_BOX;
            default -> null;
        };
        if (type == null) return null;
        CraftWorld.BlockData d = world.data(x, y, z, true);
        if (d.inventory == null) d.inventory = new CraftInventory(type == InventoryType.HOPPER ? new CraftHopper(this) : null, type, type.getDefaultSize(), type.getDefaultTitle());
        return d.inventory;
    }

    /**
     * A redstone signal reaches this block: BlockRedstoneEvent. A dispenser or dropper holding items then fires BlockDispenseEvent for one
     * item of its first filled slot and, unless a listener cancels it, takes that item out and gives it out.
     */
    public void power() {
        world.getServer().getPluginManager().callEvent(new BlockRedstoneEvent(this, 0, 15));
        if (getType() == Material.PISTON_BASE) {
            pistonMoves();
            return;
        }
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

    /**
     * A powered piston extends (PISTON_EXTENSION on top of it), or, when it already has, retracts: BlockPistonExtendEvent or
     * BlockPistonRetractEvent, then the move unless cancelled.
     */
    private void pistonMoves() {
        CraftBlock head = (CraftBlock) world.getBlockAt(x, y + 1, z);
        boolean extend = head.getType() != Material.PISTON_EXTENSION;
        org.bukkit.event.Cancellable event = extend ? new org.bukkit.event.block.BlockPistonExtendEvent(this) : new org.bukkit.event.block.BlockPistonRetractEvent(this);
        world.getServer().getPluginManager().callEvent((org.bukkit.event.Event) event);
        world.getServer().print("[" + world.getName() + "] " + this + (extend ? " extends" : " retracts") + (event.isCancelled() ? " (cancelled)" : ""));
        if (!event.isCancelled()) head.setType(extend ? Material.PISTON_EXTENSION : Material.AIR);
    }

    /**
     * The hopper here pulls one item from the container above it (InventoryMoveItemEvent, then the move unless cancelled), and
     * takes in the items lying on it.
     */
    public void pull() {
        takeInItems();
        Inventory from = ((CraftBlock) world.getBlockAt(x, y + 1, z)).getContainer(), to = getType() == Material.HOPPER ? getContainer() : null;
        ItemStack item = from == null || to == null ? null : java.util.Arrays.stream(from.getContents()).filter(java.util.Objects::nonNull).findFirst().orElse(null);
        if (item == null) return;
        ItemStack one = item.clone();
        one.setAmount(1);
        org.bukkit.event.inventory.InventoryMoveItemEvent event = new org.bukkit.event.inventory.InventoryMoveItemEvent(from, one, to, false);
        world.getServer().getPluginManager().callEvent(event);
        world.getServer().print("[" + world.getName() + "] " + this + " pulls " + CraftServer.describe(event.getItem()) + (event.isCancelled() ? " (cancelled)" : ""));
        if (event.isCancelled()) return;
        from.removeItem(one);
        to.addItem(event.getItem());
    }

    /** Fire lights a nether portal in the frame at this block: PortalCreateEvent, then a PORTAL block here unless cancelled. */
    public void light() {
        org.bukkit.event.world.PortalCreateEvent event = new org.bukkit.event.world.PortalCreateEvent(java.util.List.of(this), world, org.bukkit.event.world.PortalCreateEvent.CreateReason.FIRE);
        world.getServer().getPluginManager().callEvent(event);
        world.getServer().print("[" + world.getName() + "] a portal lights at " + world.getName() + " " + x + " " + y + " " + z + (event.isCancelled() ? " (cancelled)" : ""));
        if (!event.isCancelled()) setType(Material.PORTAL);
    }

    @Override
    public org.bukkit.block.BlockState getState() { return CraftBlockState.of(this); }

    /** A player first opens the chest here, a structure's: LootGenerateEvent, then, unless cancelled, the loot goes in; then it opens. */
    public void loot(org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer player) {
        Inventory chest = getType() == Material.CHEST ? getContainer() : null;
        if (chest == null) return;
        org.bukkit.event.world.LootGenerateEvent event = new org.bukkit.event.world.LootGenerateEvent(world, player, null, new java.util.ArrayList<>());
        world.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) for (ItemStack item : event.getLoot()) chest.setItem(chest.firstEmpty(), item);
        player.openInventory(chest);
    }

    /** The hopper here takes in the items lying on it: InventoryPickupItemEvent for each, then, unless cancelled, what fits goes in. */
    private void takeInItems() {
        Inventory hopper = getType() == Material.HOPPER ? getContainer() : null;
        if (hopper == null) return;
        for (org.bukkit.entity.Entity e : world.getEntities()) {
            if (!(e instanceof org.bukkit.entity.Item item) || !getLocation().add(0, 1, 0).getBlock().equals(e.getLocation().getBlock())) continue;
            org.bukkit.event.inventory.InventoryPickupItemEvent event = new org.bukkit.event.inventory.InventoryPickupItemEvent(hopper, item);
            world.getServer().getPluginManager().callEvent(event);
            world.getServer().print("[" + world.getName() + "] HOPPER at " + x + " " + y + " " + z + (event.isCancelled() ? " leaves " : " takes in ") + item);
            if (event.isCancelled()) continue;
            item.remove();
            hopper.addItem(item.getItemStack()).values().forEach(left -> world.dropItem(e.getLocation(), left));
        }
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
