package ru.cynono.inventory.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import ru.cynono.config.Config;
import ru.cynono.inventory.impl.type.Armor;
import ru.cynono.inventory.impl.type.Currency;

/**
 * The effects on sale for one worn piece and currency: titled buy.title and "| ARMOR_CURRENCY", with the items of
 * buy.items.
 */
public class BuyGui {

    private final Armor armor;
    private final Currency currency;
    private final Player player;

    public BuyGui(Armor armor, Currency currency, Player player) {
        this.armor = armor;
        this.currency = currency;
        this.player = player;
    }

    public Inventory build() {
        Inventory inventory = Bukkit.createInventory(player, Config.GUIS.get().getInt("buy.size"), Config.GUIS.get().getString("buy.title") + " | " + armor + "_" + currency);
        MainGui.putItems(inventory, "buy.items");
        return inventory;
    }
}
