// Stand-in for SimplePerms' SimpleGroup: a group's name and prefix.
package ru.Den_Abr.SimplePerms.Entity;

public class SimpleGroup {
    private final String name;
    private String prefix = "";

    public SimpleGroup(String name) { this.name = name; }

    public String getName() { return name; }

    public String getPrefix() { return prefix; }

    public void setPrefix(String prefix) { this.prefix = prefix; }
}
