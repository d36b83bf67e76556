package ru.talvevio.nktrap.item;

import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

/**
 * String values in an item's NBT tag. The item is copied: setValue changes only the copy that
 * getItem returns.
 */
public class ItemNBTWrapper {

    private final net.minecraft.server.v1_12_R1.ItemStack item;
    private final NBTTagCompound tag;

    public ItemNBTWrapper(ItemStack item) {
        this.item = CraftItemStack.asNMSCopy(item);
        this.tag = this.item.hasTag() ? this.item.getTag() : new NBTTagCompound();
    }

    public boolean hasKey(String key) {
        return tag.hasKey(key);
    }

    public String getValue(String key) {
        return tag.getString(key);
    }

    public void setValue(String key, String value) {
        tag.setString(key, value);
    }

    public ItemStack getItem() {
        item.setTag(tag);
        return CraftItemStack.asBukkitCopy(item);
    }

}
