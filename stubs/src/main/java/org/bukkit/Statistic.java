// Stand-in for Bukkit's Statistic: the counts the server keeps per player.
package org.bukkit;

public enum Statistic {
    PLAYER_KILLS, MOB_KILLS, DEATHS,
    PLAY_ONE_TICK,
    WALK_ONE_CM,
    SPRINT_ONE_CM,
}
