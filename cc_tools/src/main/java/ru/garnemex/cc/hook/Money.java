// A player's money, through Vault's economy.
package ru.garnemex.cc.hook;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import net.milkbowl.vault.economy.Economy;

public class Money {
    private final Player player;

    public Money(Player player) { this.player = player; }

    /**
     * Looked up anew on each call, so the Vault provider registered at that moment is used.
     */
    private static Economy economy() { return Bukkit.getServicesManager().getRegistration(Economy.class).getProvider(); }

    public boolean has(double amount) { return economy().has(player, amount); }

    /**
     * Withdraws without calling has first, and Vault's response is not read.
     */
    public void take(double amount) { economy().withdrawPlayer(player, amount); }

    public void give(double amount) { economy().depositPlayer(player, amount); }
}
