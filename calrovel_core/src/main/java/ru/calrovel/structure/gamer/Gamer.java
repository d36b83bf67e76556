package ru.calrovel.structure.gamer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.calrovel.core.CalrovelCore;
import ru.calrovel.structure.gamer.constants.Group;

/**
 * What the core keeps of an online player: its name and the group its permissions give it.
 */
public class Gamer {

    private final String name;
    private volatile String group;

    public Gamer(String name, String group) {
        this.name = name;
        this.group = group;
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

    /**
     * Sends the core's message under that key, if the player is online.
     */
    public void sendMessage(String key, Object... args) {
        Player player = getPlayer();
        if (player != null) player.sendMessage(CalrovelCore.getMessage(key, args));
    }
}
