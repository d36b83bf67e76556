// Stand-in for the game's own item stack, as plug-ins reach it through CraftItemStack: a Bukkit stack and its tag.
package net.minecraft.server.v1_12_R1;

public class ItemStack {
    /** The empty stack: no item. */
    public static final ItemStack a = new ItemStack(new org.bukkit.inventory.ItemStack(org.bukkit.Material.AIR, 0), null);

    private final org.bukkit.inventory.ItemStack bukkit;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack bukkit, NBTTagCompound tag) {
        this.bukkit = bukkit;
        this.tag = tag;
    }

    /** The Bukkit stack this one was copied from, without its tag. */
    public org.bukkit.inventory.ItemStack getBukkitStack() { return bukkit; }

    public boolean hasTag() { return tag != null; }

    public NBTTagCompound getTag() { return tag; }

    public void setTag(NBTTagCompound tag) { this.tag = tag; }
}
