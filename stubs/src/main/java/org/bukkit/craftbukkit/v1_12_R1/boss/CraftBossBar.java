// Stand-in for the server's boss bar: what its viewers are shown prints as "[Name] (boss bar) TITLE", and
// "[Name] (boss bar gone)" when it is taken from them (its flags, sky and fog, show nowhere here).
package org.bukkit.craftbukkit.v1_12_R1.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;

public class CraftBossBar implements BossBar {
    private final CraftServer server;
    private final List<Player> players = new ArrayList<>();
    private String title;
    private BarColor color;
    private BarStyle style;
    private double progress = 1;

    /**
     * The flags are dropped, unlike CraftBukkit, which keeps them for hasFlag.
     */
    public CraftBossBar(CraftServer server, String title, BarColor color, BarStyle style, BarFlag... flags) {
        this.server = server;
        this.title = title;
        this.color = color;
        this.style = style;
    }

    @Override
    public String getTitle() { return title; }

    @Override
    public void setTitle(String title) {
        this.title = title;
        for (Player p : players) server.print("[" + p.getName() + "] (boss bar) " + title);
    }

    @Override
    public BarColor getColor() { return color; }

    @Override
    public void setColor(BarColor color) { this.color = color; }

    @Override
    public BarStyle getStyle() { return style; }

    @Override
    public void setStyle(BarStyle style) { this.style = style; }

    @Override
    public double getProgress() { return progress; }

    @Override
    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }

    @Override
    public void addPlayer(Player player) {
        if (players.contains(player)) return;
        players.add(player);
        server.print("[" + player.getName() + "] (boss bar) " + title);
    }

    @Override
    public void removeAll() {
        for (Player p : players) server.print("[" + p.getName() + "] (boss bar gone)");
        players.clear();
    }
}
