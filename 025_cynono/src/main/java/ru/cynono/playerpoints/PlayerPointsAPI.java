/*
 * Checks and takes points through the PlayerPoints plugin's API, looked up by plugin name on each
 * call.
 */
package ru.cynono.playerpoints;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Rubles: the points of the PlayerPoints plug-in.
 */
public final class PlayerPointsAPI {

    public static boolean has(Player player, int amount) {
        // True when the player's points are at least the amount, so an amount of zero always
        // passes.
        return api().look(player.getUniqueId()) >= amount;
    }

    public static void withdraw(Player player, int amount) {
        api().take(player.getUniqueId(), amount);
    }

    private static org.black_ixx.playerpoints.PlayerPointsAPI api() {
        // Requires a plugin named PlayerPoints to be loaded, since getPlugin yields null
        // otherwise.
        return ((PlayerPoints) Bukkit.getPluginManager().getPlugin("PlayerPoints")).getAPI();
    }

    private PlayerPointsAPI() {
    }
}
