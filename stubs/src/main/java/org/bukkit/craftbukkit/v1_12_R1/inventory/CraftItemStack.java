// Stand-in for the server's CraftItemStack: copies between a Bukkit item stack and the game's, whose tag holds the
// NBT values that plug-ins set; the Bukkit stack keeps them in its meta.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {}

    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack original) {
        if (original == null || original.getType() == Material.AIR) return new net.minecraft.server.v1_12_R1.ItemStack(new ItemStack(Material.AIR, 0), null);
        NBTTagCompound tag = original.hasItemMeta() ? ((CraftMetaItem) original.getItemMeta()).getTag() : null;
        return new net.minecraft.server.v1_12_R1.ItemStack(original.clone(), tag == null || tag.isEmpty() ? null : tag.clone());
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack original) {
        ItemStack stack = original.getBukkitStack().clone();
        if (stack.getType() == Material.AIR) return stack;
        CraftMetaItem meta = (CraftMetaItem) (stack.hasItemMeta() ? stack.getItemMeta() : Bukkit.getItemFactory().getItemMeta(stack.getType()));
        meta.setTag(original.hasTag() ? original.getTag().clone() : null);
        stack.setItemMeta(meta);
        return stack;
    }
}
