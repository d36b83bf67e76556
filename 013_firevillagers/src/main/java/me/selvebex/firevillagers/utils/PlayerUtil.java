/*
 * Derives player values from Bukkit: a lowercase name key and whole blocks walked or sprinted.
 */
package me.selvebex.firevillagers.utils;

import org.bukkit.Statistic;
import org.bukkit.entity.Player;

public class PlayerUtil {
    public static String playerId(Player player) {
        return player.getName().toLowerCase();
    }

    public static int blocksPassedByWalk (Player player) {
        // Statistics are centimetres, and integer division truncates, so 250 total becomes 2
        // blocks.
        return (player.getStatistic(Statistic.SPRINT_ONE_CM) + player.getStatistic(Statistic.WALK_ONE_CM)) / 100;
    }

}
