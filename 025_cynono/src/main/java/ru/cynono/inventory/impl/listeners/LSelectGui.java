/*
 * Handles clicks in the armor selection menu, whose title ends with the chosen currency. A click
 * is first matched against the four armor piece slots under `armor.<piece>`; their actions receive
 * that currency, so an "open" action can build the buy menu for it. Otherwise the generic
 * `armor.items` entries are checked and run with no armor or currency. `getArmor` maps a raw slot
 * back to a piece using the same configured slots.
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

public class LSelectGui implements Listener {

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
        if (!e.getClickedInventory().getTitle().startsWith(Config.GUIS.get().getString("armor.title"))) {
            return;
        }

        // The currency is the part of the title after the last '|'
        String key = e.getClickedInventory().getTitle().substring(e.getClickedInventory().getTitle().lastIndexOf("|")+1);
        // For example, "Armor | COINS" leaves " COINS" after the '|', and trim turns it into
        // `COINS`.
        Currency currency = Currency.valueOf(key.trim());
        System.out.println(currency);
        e.setCancelled(true);

        for (Armor armor : Armor.values()) {
            // `NOT` has no `armor.not` section, so it is skipped.
            if (armor == Armor.NOT) {
                continue;
            }
            // The enum name becomes the config key, for example `CHESTPLACE` becomes "chestplace",
            // which reads `armor.chestplace.slot`.
            String type = armor.toString().toLowerCase();
            // If the clicked slot maps to a piece the player is not wearing, this loop is left on
            // its first pass, because the test does not depend on `armor`. That click then falls
            // through to the generic items below.
            if ((e.getWhoClicked().getInventory().getHelmet() == null && getArmor(e.getRawSlot()) == Armor.HELMET) || (e.getWhoClicked().getInventory().getChestplate() == null && getArmor(e.getRawSlot()) == Armor.CHESTPLACE) || (e.getWhoClicked().getInventory().getLeggings() == null && getArmor(e.getRawSlot()) == Armor.LEGGINGS) || (e.getWhoClicked().getInventory().getBoots() == null && getArmor(e.getRawSlot()) == Armor.BOOTS)) {
                break;
            }

            if (Config.GUIS.get().getInt("armor." + type + ".slot") == e.getRawSlot()) {
                if (e.getClickedInventory().getItem(e.getRawSlot()) == null) {
                    return;
                }
                // Passing `currency` lets an "open" action for a piece open `BuyGui` with the
                // currency shown in this menu's title.
                Utils.execute((Player) e.getWhoClicked(), Armor.NOT, currency, Config.GUIS.get().getStringList("armor." + type + ".execute"));
                // Returning here keeps a piece slot from also firing a generic item configured at
                // the same slot.
                return;
            }
        }

        for (String items : Config.GUIS.get().getSection("armor.items")) {
            if (Config.GUIS.get().getInt("armor.items." + items + ".slot") == e.getRawSlot()) {
                if (e.getClickedInventory().getItem(e.getRawSlot()) == null) {
                    return;
                }
                // Generic entries run with `Currency.NOT`, so an "open" action here behaves as if
                // it came from the main menu.
                Utils.execute((Player) e.getWhoClicked(), Armor.NOT, Currency.NOT, Config.GUIS.get().getStringList("armor.items." + items + ".execute"));
                return;
            }
        }
    }

    /**
     * Reads the four piece slots from config on each call and checks them in the order helmet,
     * chestplace, leggings, boots. The first match wins if two share a number; with no match the
     * result is `NOT`.
     */
    private Armor getArmor(int slot) {
        int helmet = Config.GUIS.get().getInt("armor.helmet.slot");
        int chestplace = Config.GUIS.get().getInt("armor.chestplace.slot");
        int leggings = Config.GUIS.get().getInt("armor.leggings.slot");
        int boots = Config.GUIS.get().getInt("armor.boots.slot");

        if (slot == helmet) {
            return Armor.HELMET;
        }
        if (slot == chestplace) {
            return Armor.CHESTPLACE;
        }
        if (slot == leggings) {
            return Armor.LEGGINGS;
        }
        if (slot == boots) {
            return Armor.BOOTS;
        }
        return Armor.NOT;
    }

}
