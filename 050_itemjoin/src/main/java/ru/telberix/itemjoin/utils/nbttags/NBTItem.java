package ru.telberix.itemjoin.utils.nbttags;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

/**
 * String values kept in an item's own NBT tag, the game's, so they travel with every copy of the stack.
 */
public class NBTItem {

  /**
   * Returns a copy of itemStack with key set to value in its tag; itemStack itself is left as it was.
   */
  public ItemStack setUniqueNBT(ItemStack itemStack, String key, String value) {
    net.minecraft.server.v1_12_R1.ItemStack nmsItem = CraftItemStack.asNMSCopy(itemStack);
    NBTTagCompound tag = nmsItem.hasTag() ? nmsItem.getTag() : new NBTTagCompound();
    tag.setString(key, value);
    nmsItem.setTag(tag);
    return CraftItemStack.asBukkitCopy(nmsItem);
  }

  /**
   * False for null, air and stacks without the key.
   */
  public boolean isUniqueNBT(ItemStack itemStack, String key) {
    if (itemStack == null || itemStack.getType() == Material.AIR) {
      return false;
    }
    net.minecraft.server.v1_12_R1.ItemStack nmsItem = CraftItemStack.asNMSCopy(itemStack);
    return nmsItem.hasTag() && nmsItem.getTag().hasKey(key);
  }

  public String uniqueNBT(ItemStack itemStack, String key) {
    return CraftItemStack.asNMSCopy(itemStack).getTag().getString(key);
  }
}
