/*
 * Refills the join items from the shared ItemStorage after a player respawns.
 */
package ru.telberix.itemjoin.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import ru.telberix.itemjoin.ItemStorage;

public class DeathEvent implements Listener {

  private final JavaPlugin javaPlugin;

  private final ItemStorage itemStorage;

  public DeathEvent(JavaPlugin javaPlugin, ItemStorage itemStorage) {
    this.javaPlugin = javaPlugin;
    this.itemStorage = itemStorage;
  }
  
  @EventHandler
  public void onDeath(PlayerRespawnEvent e) {
    // The fill is scheduled with zero delay rather than run inline, so it happens on a later
    // scheduler tick, after the respawn event has been handled.
    new BukkitRunnable() {

      @Override
      public void run() {
        itemStorage.fillInventory(e.getPlayer().getInventory());
      }
    }.runTaskLater(this.javaPlugin, 0L);
  }
}
