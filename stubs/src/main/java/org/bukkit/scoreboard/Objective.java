// Stand-in for Bukkit's Objective: a named score per entry, shown in one display slot.
package org.bukkit.scoreboard;

public interface Objective {
    void setDisplayName(String displayName);

    void setDisplaySlot(DisplaySlot slot);

    Score getScore(String entry);
}
