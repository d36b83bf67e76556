/*
 * Handles clicks in the main menu, whose title must equal the configured main title exactly. Each
 * `main.items` entry whose slot matches the clicked raw slot runs its actions with `Armor.NOT` and
 * `Currency.NOT`, since this menu carries no armor or currency choice.
 */
package ru.cynono.inventory.impl.listeners;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

import ru.cynono.config.Config;
import ru.cynono.inventory.impl.type.Armor;
import ru.cynono.inventory.impl.type.Currency;
import ru.cynono.utils.Utils;

public class LMainGui implements Listener {
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (e.getWhoClicked().getType() != EntityType.PLAYER) {
            return;
        }
        if (e.getClickedInventory() == null) {
            return;
        }
        if (e.getClickedInventory().getTitle() == null) {
            return;
        }
        // Exact equality is used here because the main title has no appended suffix, unlike the
        // buy and armor menus.
        if (!e.getClickedInventory().getTitle().equals(Config.GUIS.get().getString("main.title"))) {
            return;
        }
        // Cancelling stops the player from taking or moving the menu's display items.
        e.setCancelled(true);

        for (String items : Config.GUIS.get().getSection("main.items")) {
            if (Config.GUIS.get().getInt("main.items." + items + ".slot") == e.getRawSlot()) {
                // An empty clicked slot stops the scan, so no later entry with the same slot runs.
                if (e.getClickedInventory().getItem(e.getRawSlot()) == null) {
                    break;
                }
                Utils.execute((Player) e.getWhoClicked(), Armor.NOT, Currency.NOT, Config.GUIS.get().getStringList("main.items." + items + ".execute"));
            }
        }
    }

}
