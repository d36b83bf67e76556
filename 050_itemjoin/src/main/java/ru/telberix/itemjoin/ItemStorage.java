/*
 * Holds the configured join items and places them into a player's inventory. fillInventory calls
 * isItemJoinInInventory, which reads the "itemjoin" NBT tag that SuperItem.smartItemstack writes.
 */
package ru.telberix.itemjoin;

import java.util.HashMap;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ru.telberix.itemjoin.utils.nbttags.NBTItem;

public class ItemStorage {

  /**
   * Keyed by config key, which is also the tag value each item carries, so a tag read back from a
   * stack can be looked up here directly.
   */
  private final HashMap<String, SuperItem> storage;

  public ItemStorage() {
    this.storage = new HashMap<String, SuperItem>();
  }

  public void put(String key, SuperItem superItem) {
    this.storage.put(key, superItem);
  }

  public boolean contains(String key) {
    return this.storage.containsKey(key);
  }

  public void remove(String key) {
    this.storage.remove(key);
  }

  public SuperItem superItem(String key) {
    return this.storage.get(key);
  }

  /**
   * Returns the live map rather than a copy, so changes made by a caller alter the storage.
   */
  public HashMap<String, SuperItem> storage() {
    return this.storage;
  }

  public void fillInventory(Inventory inventory) {
    this.storage.values().forEach((superItem) -> {
      int slot = superItem.slot();
      if (inventory.getItem(slot) == null) {
        inventory.setItem(slot, superItem.smartItemstack());
      } else {
        if (!isItemJoinInInventory(inventory, superItem.nbtid())) {
          inventory.addItem(superItem.smartItemstack());
        }
      }
    });
  }

  public boolean isItemJoinInInventory(Inventory inventory, String nbtid) {
    for (ItemStack itemStack : inventory.getContents()) {
      NBTItem nbtItem = new NBTItem();
      if (nbtItem.isUniqueNBT(itemStack, "itemjoin")) {
        if (nbtItem.uniqueNBT(itemStack, "itemjoin").equals(nbtid)) {
          return true;
        }
      }
    }
    return false;
  }
}
