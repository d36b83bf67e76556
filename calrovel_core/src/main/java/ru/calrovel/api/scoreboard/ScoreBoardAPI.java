package ru.calrovel.api.scoreboard;

import org.bukkit.Bukkit;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Scoreboards: a board at the side for one player, and the game's own objective on the main scoreboard.
 */
public class ScoreBoardAPI {

    public Board createBoard() {
        return new Board();
    }

    /**
     * The players' health on the main scoreboard, shown below their names and/or in the player list.
     */
    public void createGameObjective(boolean belowName, boolean playerList) {
        Scoreboard main = Bukkit.getScoreboardManager().getMainScoreboard();
        if (belowName) {
            Objective health = main.getObjective("health_name");
            if (health == null) health = main.registerNewObjective("health_name", "health");
            health.setDisplayName("§c❤");
            health.setDisplaySlot(DisplaySlot.BELOW_NAME);
        }
        if (playerList) {
            Objective list = main.getObjective("health_list");
            if (list == null) list = main.registerNewObjective("health_list", "health");
            list.setDisplaySlot(DisplaySlot.PLAYER_LIST);
        }
    }
}
