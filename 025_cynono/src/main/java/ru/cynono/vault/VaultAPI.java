/*
 * Checks and withdraws coins through the Vault Economy service registered with Bukkit, looked up
 * anew on each call.
 */
package ru.cynono.vault;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Coins: the money of Vault's economy.
 */
public final class VaultAPI {

    public static boolean has(Player player, int amount) {
        return economy().has(player, amount);
    }

    public static void withdraw(Player player, int amount) {
        economy().withdrawPlayer(player, amount);
    }

    private static Economy economy() {
        // getRegistration returns null when no Economy provider is registered, so one must be
        // present.
        return Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
    }

    private VaultAPI() {
    }
}
