// Stand-in for Bukkit's Score: one entry's score in an objective.
package org.bukkit.scoreboard;

public interface Score {
    void setScore(int score);
}
