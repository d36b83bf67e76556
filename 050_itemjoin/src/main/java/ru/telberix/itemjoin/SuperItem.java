/*
 * Pairs a configured ItemStack with its config key, command and target slot. smartItemstack yields
 * the stack tagged with "itemjoin" set to that key, which the listeners later read to find the
 * item again.
 */
package ru.telberix.itemjoin;

import org.bukkit.inventory.ItemStack;

import ru.telberix.itemjoin.utils.nbttags.NBTItem;

public class SuperItem {
  
  /**
   * Serves both as the itemjoin tag value and as the ItemStorage key.
   */
  private final String nbtid;
  private final ItemStack itemstack;
  private final String command;
  private final int slot;
  
  public SuperItem(String nbtid, ItemStack itemstack, String command, int slot) {
    this.nbtid = nbtid;
    this.itemstack = itemstack;
    this.command = command;
    this.slot = slot;
  }
  
  public String nbtid() {
    return this.nbtid;
  }
  
  public ItemStack itemstack() {
    return this.itemstack;
  }
  
  public ItemStack smartItemstack() {
    return new NBTItem().setUniqueNBT(this.itemstack, "itemjoin", this.nbtid);
  }
  
  public String command() {
    return this.command;
  }
  
  public int slot() {
    return this.slot;
  }
}
