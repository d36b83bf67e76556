// Stand-in for Bukkit's Team: entries shown with the team's prefix before them and suffix after them.
package org.bukkit.scoreboard;

public interface Team {
    void addEntry(String entry);

    void setPrefix(String prefix);

    void setSuffix(String suffix);
}
