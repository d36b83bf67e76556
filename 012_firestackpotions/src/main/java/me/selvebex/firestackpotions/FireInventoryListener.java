/*
 * Routes inventory events to the FireInventoryHolder that owns the inventory being viewed, found
 * by checking the holder's type. It also tracks players whose last opened inventory had such a
 * holder, so unregister can close those menus on shutdown. Closing a menu or quitting removes the
 * player from that list.
 */
package me.selvebex.firestackpotions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryPostClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;

public class FireInventoryListener implements Listener {

    private List<HumanEntity> openInventories = new ArrayList<>();

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        FireInventoryHolder fireInventoryHolder = getInventoryHolder(e.getInventory());
        if (fireInventoryHolder != null) {
            // The upper flag is true only when the clicked inventory itself has a
            // FireInventoryHolder, meaning the menu part. It is false for the player's own
            // inventory and for clicks outside any inventory, where the clicked inventory is null.
            fireInventoryHolder.onClick(e, getInventoryHolder(e.getClickedInventory()) != null);
        }
    }

    @EventHandler
    public void onInventoryPostClick(InventoryPostClickEvent e) {
        FireInventoryHolder fireInventoryHolder = getInventoryHolder(e.getInventory());
        if (fireInventoryHolder != null) {
            fireInventoryHolder.onClick(e, getInventoryHolder(e.getClickedInventory()) != null);
        }
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent e) {
        FireInventoryHolder fireInventoryHolder = getInventoryHolder(e.getInventory());
        // Removing first keeps at most one entry per player, so opening one menu after another
        // adds no duplicates.
        if (openInventories.contains(e.getPlayer()))
            openInventories.remove(e.getPlayer());
        if (fireInventoryHolder != null)
            openInventories.add(e.getPlayer());
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        FireInventoryHolder fireInventoryHolder = getInventoryHolder(e.getInventory());
        if (fireInventoryHolder != null) {
            openInventories.remove(e.getPlayer());
            fireInventoryHolder.onClose();
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        // Drops the player on quit even if no close event for the menu reached this listener.
        openInventories.remove(e.getPlayer());
    }

    private FireInventoryHolder getInventoryHolder(Inventory inventory) {
        if (inventory != null)
            if (inventory.getHolder() != null) {
                if (inventory.getHolder() instanceof FireInventoryHolder) {
                    FireInventoryHolder fireInventoryHolder = (FireInventoryHolder) inventory.getHolder();
                    return fireInventoryHolder;
                }
            }
        return null;
    }

    public void unregister() {
        // Called when the plugin is disabled, so that no tracked player is left viewing a menu
        // from it.
        openInventories.forEach(HumanEntity::closeInventory);
    }

}
