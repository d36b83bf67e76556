// Stand-in for SimplePerms' SimpleUser: a player's group and own prefix.
package ru.Den_Abr.SimplePerms.Entity;

public class SimpleUser {
    private final String name;
    private SimpleGroup group;
    private String prefix;

    public SimpleUser(String name, SimpleGroup group) {
        this.name = name;
        this.group = group;
    }

    public String getName() { return name; }

    public SimpleGroup getUserGroup() { return group; }

    public void setUserGroup(SimpleGroup group) { this.group = group; }

    /** The user's own prefix, or its group's when it has none. */
    public String getPrefix() { return prefix != null ? prefix : group.getPrefix(); }

    public void setPrefix(String prefix) { this.prefix = prefix; }
}
