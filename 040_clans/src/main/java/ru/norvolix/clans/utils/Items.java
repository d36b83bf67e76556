/*
 * Builds named menu items: each builder creates an ItemStack, sets a display name and, where
 * given, lore lines. It translates '&' color codes before writing the meta back onto the stack.
 * The variants differ only in the stack's data value (a byte id, the player skull type) and, for
 * skulls, the owner name.
 */
package ru.norvolix.clans.utils;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Items {

    public static ItemStack namedAndloredItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(text(name));
        // Colors the caller's list in place, writing each line back at the index indexOf finds, so
        // setLore receives the translated lines and the caller's list is changed too.
        for(String str: lore) {
            lore.set(lore.indexOf(str), text(str));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack namedAndloredDye(Material material, String name, List<String> lore, int id) {
        // The id is cast to a byte and used as the stack's data value, which selects the item's
        // variant.
        ItemStack item = new ItemStack(material, 1, (byte) id);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(text(name));
        for(String str: lore) {
            lore.set(lore.indexOf(str), text(str));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack namedAndloredSkull(Material material, String name, List<String> lore, String owner) {
        // The damage value is the player skull type's ordinal, making the item a player head whose
        // face setOwner then chooses.
        ItemStack item = new ItemStack(material, 1, (short) SkullType.PLAYER.ordinal());
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        meta.setOwner(owner);
        meta.setDisplayName(text(name));
        for(String str: lore) {
            lore.set(lore.indexOf(str), text(str));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack namedItem(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(text(name));
        item.setItemMeta(meta);
        return item;
    }

    private static String text(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

}
