// Stand-in for Bukkit's ScoreboardManager: the server's main scoreboard and new ones for single players.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();

    Scoreboard getNewScoreboard();
}
