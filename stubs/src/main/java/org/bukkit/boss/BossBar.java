// Stand-in for Bukkit's BossBar: a bar with a title, colour, style and progress shown to some players.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public interface BossBar {
    String getTitle();

    void setTitle(String title);

    BarColor getColor();

    void setColor(BarColor color);

    BarStyle getStyle();

    void setStyle(BarStyle style);

    double getProgress();

    void setProgress(double progress);

    void addPlayer(Player player);

    void removeAll();
}
