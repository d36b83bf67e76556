/*
 * Deletes any dropped stack whose itemjoin tag names a stored item, so join items cannot be thrown
 * on the ground. A removed item can be handed out again by the next join or respawn fill.
 */
package ru.telberix.itemjoin.listeners;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

import ru.telberix.itemjoin.ItemStorage;
import ru.telberix.itemjoin.utils.nbttags.NBTItem;

public class DropEvent implements Listener {
  
  private final ItemStorage itemStorage;
  
  public DropEvent(ItemStorage itemStorage) {
    this.itemStorage = itemStorage;
  }
  
  @EventHandler
  public void onDrop(PlayerDropItemEvent e) {
    e.getPlayer();
    Item item = e.getItemDrop();
    ItemStack itemStack = item.getItemStack();
    if (handleItem(itemStack)) {
      item.remove();
    }
  }
  
  /**
   * Untagged stacks, and tags naming keys that are not in storage, return false, which leaves the
   * drop alone.
   */
  private boolean handleItem(ItemStack itemStack) {
    NBTItem nbtItem = new NBTItem();
    if (nbtItem.isUniqueNBT(itemStack, "itemjoin")) {
      String value = nbtItem.uniqueNBT(itemStack, "itemjoin");
      return this.itemStorage.contains(value);
    }
    return false;
  }
}
