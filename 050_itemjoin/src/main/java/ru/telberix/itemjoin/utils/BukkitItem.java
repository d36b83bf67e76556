/*
 * Builds an ItemStack from a numeric id, data value, amount, display name and lore, as read from
 * the config by Main.
 */
package ru.telberix.itemjoin.utils;

import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BukkitItem {
  
  private final int id;
  
  private final short subid;
  
  private final int amount;
  
  private final String name;
  
  private final List<String> lore;

  public BukkitItem(int id, short subid, int amount, String name, List<String> lore) {
    this.id = id;
    this.subid = subid;
    this.amount = amount;
    this.name = name;
    this.lore = lore;
  }

  public ItemStack toItemStack() {
    // Name and lore are set on the stack's ItemMeta, which must be written back with setItemMeta
    // before they take effect on the stack.
    ItemStack itemStack = new ItemStack(this.id, this.amount, this.subid);
    ItemMeta itemMeta = itemStack.getItemMeta();
    itemMeta.setDisplayName(this.name);
    itemMeta.setLore(this.lore);
    itemStack.setItemMeta(itemMeta);
    return itemStack;
  }
}
