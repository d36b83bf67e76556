package ru.calrovel.structure.gamer.constants;

import ru.calrovel.api.GalaxyAPI;

/**
 * The donate groups, by the name the permissions keep for a player; an unknown name is the plain player's group.
 */
public enum Group {
    PLAYER("player", "§7", "§7"), VIP("vip", "§a§lVIP §f", "§a"),
    FIRE("fire", "§6§lFIRE §f", "§6"),
    ;

    private final String name;
    private final String chatPrefix;
    private final String tagPrefix;

    Group(String name, String chatPrefix, String tagPrefix) {
        this.name = name;
        this.chatPrefix = chatPrefix;
        this.tagPrefix = tagPrefix;
    }

    public String getName() {
        return name;
    }

    public String getChatPrefix() {
        return chatPrefix;
    }

    /**
     * Before a player's name where it stands over the player or in a top.
     */
    public String getTagPrefix() {
        return tagPrefix;
    }

    /**
     * The group of a player, online or not.
     */
    public static Group getPlayerGroup(String player) {
        return getGroupByName(GalaxyAPI.getPermissionsAPI().getPlayerGroup(player));
    }

    public static Group getGroupByName(String name) {
        for (Group group : values()) {
            if (group.name.equalsIgnoreCase(name)) return group;
        }
        return PLAYER;
    }
}
