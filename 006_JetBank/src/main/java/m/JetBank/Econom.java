/*
 * Static helpers that forward a player's withdraw, deposit and balance calls to Main.economy.
 */
package m.JetBank;

import org.bukkit.entity.Player;

public class Econom {
	static void withdraw(Player p, int e) {
		Main.economy.withdrawPlayer(p, e);
	}
	static void deposit(Player p, int e) {
		Main.economy.depositPlayer(p, e);
	}
	static double getBalance(Player p) {
		return Main.economy.getBalance(p);
	}
}
