package ru.calrovel.structure.gamer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.calrovel.core.CalrovelCore;
import ru.calrovel.structure.gamer.constants.Group;

/**
 * What the core keeps of an online player: its name, the group its permissions give it, its coins (the donate
 * money), its time on the server, and the experience it earns in the game modes.
 */
public class Gamer {

    private final String name;
    private volatile String group;
    private final int coins;
    private final long onlineBefore;
    private final long joinTime = System.currentTimeMillis();
    private volatile long exp;

    public Gamer(String name, String group, int coins, long onlineBefore, long exp) {
        this.name = name;
        this.group = group;
        this.coins = coins;
        this.onlineBefore = onlineBefore;
        this.exp = exp;
    }

    public String getName() {
        return name;
    }

    /**
     * Null once the player has left.
     */
    public Player getPlayer() {
        return Bukkit.getPlayerExact(name);
    }

    public Group getGroup() {
        return Group.getGroupByName(group);
    }

    public String getGroupName() {
        return group;
    }

    public void setGroupName(String group) {
        this.group = group;
    }

    public int getCoins() {
        return coins;
    }

    /**
     * Seconds on the server in all, this visit included.
     */
    public long getOnline() {
        return onlineBefore + (System.currentTimeMillis() - joinTime) / 1000;
    }

    public long getExp() {
        return exp;
    }

    public synchronized void addExp(int amount) {
        exp += amount;
    }

    /**
     * When this visit began (System.currentTimeMillis()).
     */
    public long getPlaySeconds() {
        return joinTime;
    }

    /**
     * Sends the core's message under that key, if the player is online.
     */
    public void sendMessage(String key, Object... args) {
        Player player = getPlayer();
        if (player != null) player.sendMessage(CalrovelCore.getMessage(key, args));
    }
}
