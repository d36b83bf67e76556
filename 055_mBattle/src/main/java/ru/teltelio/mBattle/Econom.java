/*
 * Thin static wrappers passing a player's withdrawals, deposits and balance lookups to the shared
 * Main.economy handler.
 */
package ru.teltelio.mBattle;

import org.bukkit.entity.Player;

public class Econom {
    static void withdraw(Player p, int amount) {
        Main.economy.withdrawPlayer(p, amount);
    }

    static void deposit(Player p, int amount) {
        Main.economy.depositPlayer(p, amount);
    }

    static double getBalance(Player p) {
        return Main.economy.getBalance(p);
    }
}
