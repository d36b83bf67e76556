// Stand-in for the server's scoreboard: objectives, scores and teams in memory. What a player given it sees at the side
// (the sidebar objective's title, then "SCORE: TEXT" per entry from the highest score down, each entry between its
// team's prefix and suffix) prints as "[Name] (sidebar) ..." when it is given, then each line that changes.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class CraftScoreboard implements Scoreboard {
    private final Map<String, CraftObjective> objectives = new ConcurrentHashMap<>();
    private final Map<String, CraftTeam> teams = new ConcurrentHashMap<>();
    private volatile List<String> shown = List.of();

    @Override
    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        CraftObjective objective = new CraftObjective(name);
        objectives.put(name, objective);
        return objective;
    }

    @Override
    public Objective getObjective(String name) { return objectives.get(name); }

    @Override
    public Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(o -> o.slot == slot).findFirst().orElse(null);
    }

    @Override
    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        CraftTeam team = new CraftTeam();
        teams.put(name, team);
        return team;
    }

    @Override
    public Team getTeam(String name) { return teams.get(name); }

    @Override
    public void resetScores(String entry) {
        objectives.values().forEach(o -> o.scores.remove(entry));
        changed();
    }

    /** The sidebar as a player given this scoreboard sees it: the title, then the lines; empty without a sidebar objective. */
    public List<String> sidebar() {
        CraftObjective objective = (CraftObjective) getObjective(DisplaySlot.SIDEBAR);
        if (objective == null) return List.of();
        List<String> lines = new ArrayList<>(List.of(objective.displayName));
        objective.scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(e -> {
            CraftTeam team = teams.values().stream().filter(t -> t.entries.contains(e.getKey())).findFirst().orElse(null);
            lines.add(e.getValue() + ": " + (team == null ? e.getKey() : team.prefix + e.getKey() + team.suffix));
        });
        return lines;
    }

    /** The player is given this scoreboard: its whole sidebar prints. */
    public void show(Player player) {
        shown = sidebar();
        shown.forEach(line -> print(player, line));
    }

    private void changed() {
        List<String> now = sidebar();
        for (Player p : Bukkit.getOnlinePlayers()) if (p.getScoreboard() == this) now.stream().filter(l -> !shown.contains(l)).forEach(l -> print(p, l));
        shown = now;
    }

    private static void print(Player player, String line) { ((CraftServer) Bukkit.getServer()).print("[" + player.getName() + "] (sidebar) " + line); }

    private final class CraftObjective implements Objective {
        private final Map<String, Integer> scores = new ConcurrentHashMap<>();
        private String displayName;
        private DisplaySlot slot;

        CraftObjective(String name) { this.displayName = name; }

        @Override
        public void setDisplayName(String displayName) {
            this.displayName = displayName;
            changed();
        }

        /** An objective shows in one slot, and one objective in a slot. */
        @Override
        public void setDisplaySlot(DisplaySlot slot) {
            objectives.values().forEach(o -> o.slot = o.slot == slot ? null : o.slot);
            this.slot = slot;
            changed();
        }

        @Override
        public Score getScore(String entry) {
            return score -> {
                scores.put(entry, score);
                changed();
            };
        }
    }

    private final class CraftTeam implements Team {
        private final Set<String> entries = ConcurrentHashMap.newKeySet();
        private String prefix = "", suffix = "";

        @Override
        public void addEntry(String entry) {
            entries.add(entry);
            changed();
        }

        @Override
        public void setPrefix(String prefix) {
            this.prefix = prefix;
            changed();
        }

        @Override
        public void setSuffix(String suffix) {
            this.suffix = suffix;
            changed();
        }
    }
}
