/*
 * Each method looks up Vault's economy in Bukkit's services manager at call time, so whichever
 * provider is registered then is the one used.
 */
package ru.calrovel.structure.utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * The server's money, through Vault's economy.
 */
public final class EconomyUtil {

    public static void deposit(OfflinePlayer player, double amount) {
        Bukkit.getServicesManager().getRegistration(Economy.class).getProvider().depositPlayer(player, amount);
    }

    public static double getBalance(OfflinePlayer player) {
        return Bukkit.getServicesManager().getRegistration(Economy.class).getProvider().getBalance(player);
    }

    /**
     * Finds the player by name through Vault's name-based overload rather than by OfflinePlayer.
     */
    public static double getBalance(String player) {
        return Bukkit.getServicesManager().getRegistration(Economy.class).getProvider().getBalance(player);
    }

    private EconomyUtil() {
    }
}
