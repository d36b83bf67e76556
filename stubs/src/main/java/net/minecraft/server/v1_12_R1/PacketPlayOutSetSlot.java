// Stand-in for the game's packet that shows an item in one slot of a window on the client (window -1, slot -1: the
// cursor); it prints as "[Name] (packet) set slot WINDOW SLOT ITEM".
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

public class PacketPlayOutSetSlot implements Packet {
    private final int windowId;
    private final int slot;
    private final ItemStack item;

    public PacketPlayOutSetSlot(int windowId, int slot, ItemStack item) {
        this.windowId = windowId;
        this.slot = slot;
        this.item = item;
    }

    @Override
    public String toString() { return "set slot " + windowId + " " + slot + " " + CraftServer.describe(item.getBukkitStack()); }
}
