/*
 * Handles clicks in the buy menu. Any player click in an inventory whose title starts with the
 * configured buy title is cancelled. The armor piece and currency are then read back from the end
 * of the title, and each `buy.items` entry whose slot equals the clicked raw slot runs its action
 * list through `Utils.execute`. The title is the only state carried from the opened menu to the
 * click.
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

public class LBuyGui implements Listener {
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
        if (!e.getClickedInventory().getTitle().startsWith(Config.GUIS.get().getString("buy.title"))) {
            return;
        }
        e.setCancelled(true);

        // The title ends with "| <ARMOR>_<CURRENCY>"
        String key = e.getClickedInventory().getTitle().substring(e.getClickedInventory().getTitle().lastIndexOf("|")+2);
        // For example, a title ending "| HELMET_COINS" gives the key "HELMET_COINS", so `args[0]`
        // is "HELMET" and `args[1]` is "COINS".
        String[] args = key.split("_");
        // `valueOf` needs an exact constant name and throws `IllegalArgumentException` otherwise;
        // only the armor part is trimmed before lookup.
        Currency currency = Currency.valueOf(args[1]);
        Armor armor = Armor.valueOf(args[0].trim());

        // Raw slots count from 0 across the top inventory, matching the configured slot numbers.
        // There is no break after a match, so several entries sharing one slot all run.
        for (String items : Config.GUIS.get().getSection("buy.items")) {
            if (Config.GUIS.get().getInt("buy.items." + items + ".slot") == e.getRawSlot()) {
                // An empty clicked slot ends the scan without running anything.
                if (e.getClickedInventory().getItem(e.getRawSlot()) == null) {
                    break;
                }
                Utils.execute((Player) e.getWhoClicked(), armor, currency, Config.GUIS.get().getStringList("buy.items." + items + ".execute"));
            }
        }
    }

}
