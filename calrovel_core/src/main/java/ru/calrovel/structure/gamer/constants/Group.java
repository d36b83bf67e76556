package ru.calrovel.structure.gamer.constants;

/**
 * The donate groups, by the name the permissions keep for a player; an unknown name is the plain player's group.
 */
public enum Group {
    PLAYER("player", "§7"), VIP("vip", "§a§lVIP §f"),
    FIRE("fire", "§6§lFIRE §f"),
    ;

    private final String name;
    private final String chatPrefix;

    Group(String name, String chatPrefix) {
        this.name = name;
        this.chatPrefix = chatPrefix;
    }

    public String getName() {
        return name;
    }

    public String getChatPrefix() {
        return chatPrefix;
    }

    public static Group getGroupByName(String name) {
        for (Group group : values()) {
            if (group.name.equalsIgnoreCase(name)) return group;
        }
        return PLAYER;
    }
}
