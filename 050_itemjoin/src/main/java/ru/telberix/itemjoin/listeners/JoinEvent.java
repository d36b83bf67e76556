/*
 * Gives a joining player the stored join items through ItemStorage.fillInventory, placing each in
 * its configured slot when that slot is empty.
 */
package ru.telberix.itemjoin.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import ru.telberix.itemjoin.ItemStorage;

public class JoinEvent implements Listener {
  
  private final ItemStorage itemStorage;
  
  public JoinEvent(ItemStorage itemStorage) {
    this.itemStorage = itemStorage;
  }
  
  @EventHandler
  public void onJoin(PlayerJoinEvent e) {
    this.itemStorage.fillInventory(e.getPlayer().getInventory());
  }
}
