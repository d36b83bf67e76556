/*
 * Base for per-player scoreboards. The constructor fetches the owner's stats by name and creates
 * an empty Board. remove() deletes the BoardManager entry and then removes the Board itself.
 */
package ru.calrovel.grief.board;

import org.bukkit.entity.Player;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.scoreboard.Board;
import ru.calrovel.api.scoreboard.ScoreBoardAPI;
import ru.calrovel.grief.Grief;
import ru.calrovel.grief.stats.StatsLoader;
import ru.calrovel.grief.stats.StatsPlayer;

public abstract class AbstractBoard {
    public AbstractBoard(Player owner) {
        this.owner = owner;
        this.statsPlayer = StatsLoader.getData(owner.getName());
        this.board = SCORE_BOARD_API.createBoard();
    }

    public void remove() {
        // Unregisters by owner name first, so later lookups in the listeners return null for this
        // player.
        JAVA_PLUGIN.getBoardManager().removeBoard(owner.getName());
        board.remove();
    }

    public StatsPlayer getStatsPlayer() {
        return statsPlayer;
    }

    private static final ScoreBoardAPI SCORE_BOARD_API;
    private static final Grief JAVA_PLUGIN;

    static {
        // This static block runs when the class is first used, which requires Grief.getInstance()
        // to be set already by onLoad.
        SCORE_BOARD_API = GalaxyAPI.getScoreBoardAPI();
        JAVA_PLUGIN = Grief.getInstance();
    }

    protected final StatsPlayer statsPlayer;
    protected final Player owner;
    protected final Board board;
}
