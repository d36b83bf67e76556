/*
 * Turns a click with a tagged join item into its configured command. The held main-hand stack is
 * checked for the itemjoin tag and looked up in ItemStorage. The command is then sent as the
 * player's chat after a configured delay, and the click itself is cancelled.
 */
package ru.telberix.itemjoin.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import ru.telberix.itemjoin.ItemStorage;
import ru.telberix.itemjoin.SuperItem;
import ru.telberix.itemjoin.utils.nbttags.NBTItem;

public class InteractEvent implements Listener {

  private final JavaPlugin javaPlugin;

  private final ItemStorage itemStorage;

  public InteractEvent(JavaPlugin javaPlugin, ItemStorage itemStorage) {
    this.javaPlugin = javaPlugin;
    this.itemStorage = itemStorage;
  }

  @EventHandler
  public void onInteract(PlayerInteractEvent e) {
    Player player = e.getPlayer();
        
    int currentSlot = e.getPlayer().getInventory().getHeldItemSlot();
    Inventory inventory = e.getPlayer().getInventory();
    // The stack comes from the held slot rather than from the event's item, so it is the main-hand
    // stack.
    ItemStack itemStack = inventory.getItem(currentSlot);
    
    // Off-hand events are ignored, so a click that fires once per hand runs the command only once;
    // an event with a null hand falls through and is handled.
    if (e.getHand() != null) {
      if (e.getHand().equals(EquipmentSlot.OFF_HAND)) {
        return;
      }
    }
        
    if (handleItem(player, itemStack)) {
      e.setCancelled(true);
    }
  }

  private boolean handleItem(Player player, ItemStack itemStack) {
    NBTItem nbtItem = new NBTItem();
    
    if (!nbtItem.isUniqueNBT(itemStack, "itemjoin")) {
      return false;
    }
    
    String value = nbtItem.uniqueNBT(itemStack, "itemjoin");
    if (!this.itemStorage.contains(value)) {
      return false;
    }
    
    SuperItem superItem = this.itemStorage.superItem(value);
    String command = superItem.command();
    
    // Runs after Settings.delayExecuteCmds ticks. {player_name} is replaced, e.g. command "spawn
    // {player_name}" for player abc becomes "/spawn abc", which runs as if the player had typed
    // it.
    new BukkitRunnable() {

      @Override
      public void run() {
        player.chat("/" + command.replace("{player_name}", player.getName()));
      }
    }.runTaskLater(this.javaPlugin, this.javaPlugin.getConfig().getLong("Settings.delayExecuteCmds"));
    return true;
  }
}
