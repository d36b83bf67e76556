// Stand-in for the server's scoreboard manager: one main scoreboard, and new empty ones on request.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import org.bukkit.scoreboard.ScoreboardManager;

public class CraftScoreboardManager implements ScoreboardManager {
    private final CraftScoreboard main = new CraftScoreboard();

    @Override
    public CraftScoreboard getMainScoreboard() { return main; }

    @Override
    public CraftScoreboard getNewScoreboard() { return new CraftScoreboard(); }
}
