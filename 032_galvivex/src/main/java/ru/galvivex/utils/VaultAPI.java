/*
 * Looks up the Vault economy service once and exposes player balances as whole numbers.
 */
package ru.galvivex.utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultAPI {

    /**
     * Stays null until a VaultAPI is constructed and an economy provider is registered.
     */
    public static Economy e;

    public static int getBalance(Player player) {
        // The balance is truncated toward zero, so 12.9 becomes 12; with no provider it is 0.
        return (int) (e != null ? e.getBalance(player) : 0D);
    }

    public VaultAPI() {
        // Constructing an instance sets the static provider; a missing registration only logs a
        // warning.
        RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            e = economyProvider.getProvider();
        } else {
            Logger.warn("Плагин Vault не найден.");
        }
    }
}
