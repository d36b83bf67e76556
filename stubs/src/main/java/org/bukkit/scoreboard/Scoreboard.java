// Stand-in for Bukkit's Scoreboard: objectives, the scores of entries in them, and teams of entries.
package org.bukkit.scoreboard;

public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria);

    Objective getObjective(String name);

    Objective getObjective(DisplaySlot slot);

    Team registerNewTeam(String name);

    Team getTeam(String name);

    void resetScores(String entry);
}
