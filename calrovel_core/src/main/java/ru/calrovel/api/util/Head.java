/*
 * Makes player-head items in two ways: by owner name through the Bukkit skull meta, or by a skin
 * texture written straight into the item's NBT.
 */
package ru.calrovel.api.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagList;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Player heads.
 */
public final class Head {

    public static ItemStack getHeadByName(String name) {
        // A skull item with data value 3 is the player head.
        ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwner(name);
        head.setItemMeta(meta);
        return head;
    }

    /**
     * A head with that skin (the Base64 texture value), as the game keeps it in the item's tag.
     */
    public static ItemStack getHeadByValue(String value) {
        net.minecraft.server.v1_12_R1.ItemStack nms = CraftItemStack.asNMSCopy(new ItemStack(Material.SKULL_ITEM, 1, (short) 3));
        NBTTagCompound texture = new NBTTagCompound();
        texture.setString("Value", value);
        NBTTagList textures = new NBTTagList();
        textures.add(texture);
        NBTTagCompound properties = new NBTTagCompound();
        properties.set("textures", textures);
        NBTTagCompound owner = new NBTTagCompound();
        // The Id is a name-based UUID made from the value, so the same texture always gets the
        // same Id.
        owner.setString("Id", UUID.nameUUIDFromBytes(value.getBytes(StandardCharsets.UTF_8)).toString());
        owner.set("Properties", properties);
        // Keeps any tag the copy already has and only adds SkullOwner.
        NBTTagCompound tag = nms.hasTag() ? nms.getTag() : new NBTTagCompound();
        tag.set("SkullOwner", owner);
        nms.setTag(tag);
        // The NBT is edited on a server-side copy, and a new Bukkit stack is made from that copy.
        return CraftItemStack.asBukkitCopy(nms);
    }

    private Head() {
    }
}
