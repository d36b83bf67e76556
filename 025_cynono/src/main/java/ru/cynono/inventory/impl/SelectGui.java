/*
 * Builds the armour choice menu for one currency, sized by armor.size and titled with the currency
 * after armor.title. Each piece the player wears is copied into the slot configured for its Armor
 * constant. The items of armor.items are placed last.
 */
package ru.cynono.inventory.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import ru.cynono.config.Config;
import ru.cynono.inventory.impl.type.Armor;
import ru.cynono.inventory.impl.type.Currency;

/**
 * The choice of the armour piece, for one currency: titled armor.title and "| CURRENCY", each piece the player wears at
 * armor.PIECE.slot, and the items of armor.items.
 */
public class SelectGui {

    private final Currency currency;
    private final Player player;

    public SelectGui(Currency currency, Player player) {
        this.currency = currency;
        this.player = player;
    }

    public Inventory build() {
        Inventory inventory = Bukkit.createInventory(player, Config.GUIS.get().getInt("armor.size"), Config.GUIS.get().getString("armor.title") + " | " + currency);
        PlayerInventory worn = player.getInventory();
        // Indexed by Armor.ordinal(), so each Armor constant other than NOT must have ordinal 0 to
        // 3 in exactly this order: helmet, chestplate, leggings, boots.
        ItemStack[] pieces = {worn.getHelmet(), worn.getChestplate(), worn.getLeggings(), worn.getBoots()};
        for (Armor armor : Armor.values()) {
            if (armor != Armor.NOT && pieces[armor.ordinal()] != null) {
                // A clone goes into the menu, so the worn stack itself is never placed there; the
                // slot key is the constant's name in lower case.
                inventory.setItem(Config.GUIS.get().getInt("armor." + armor.toString().toLowerCase() + ".slot"), pieces[armor.ordinal()].clone());
            }
        }
        // Placed after the worn pieces, so a config item at the same slot replaces the piece.
        MainGui.putItems(inventory, "armor.items");
        return inventory;
    }
}
