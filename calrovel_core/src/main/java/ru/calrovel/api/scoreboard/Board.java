package ru.calrovel.api.scoreboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import ru.calrovel.core.CalrovelCore;
import ru.calrovel.structure.utils.StringUtil;

/**
 * A scoreboard at the side of the screen: a title and lines, each at the height its number gives (the highest on top).
 * A dynamic line keeps its place while its two halves change: they are the prefix and suffix of the team of the line's
 * code.
 */
public class Board {

    private final Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
    private final Objective objective = scoreboard.registerNewObjective("board", "dummy");
    private final Map<Integer, String> lines = new HashMap<>();
    private final List<Player> viewers = new ArrayList<>();
    private BukkitTask updater;

    Board() {
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
    }

    public void setDisplayName(String displayName) {
        objective.setDisplayName(displayName);
    }

    public void setLine(int line, String text) {
        String old = lines.put(line, text);
        if (old != null && !old.equals(text)) scoreboard.resetScores(old);
        objective.getScore(text).setScore(line);
    }

    public void setDynamicLine(int line, String prefix, String suffix) {
        Team team = scoreboard.getTeam("line" + line);
        if (team == null) {
            team = scoreboard.registerNewTeam("line" + line);
            team.addEntry(StringUtil.getLineCode(line));
        }
        team.setPrefix(prefix);
        team.setSuffix(suffix);
        objective.getScore(StringUtil.getLineCode(line)).setScore(line);
    }

    /**
     * Runs the task now, then every period ticks until the board is removed.
     */
    public void updater(Runnable task, long period) {
        task.run();
        updater = Bukkit.getScheduler().runTaskTimer(CalrovelCore.getInstance(), task, period, period);
    }

    public void showTo(Player player) {
        viewers.add(player);
        player.setScoreboard(scoreboard);
    }

    /**
     * Stops the updates; the players still shown this board get the main scoreboard back.
     */
    public void remove() {
        if (updater != null) updater.cancel();
        viewers.stream().filter(player -> player.getScoreboard() == scoreboard)
                .forEach(player -> player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard()));
    }
}
