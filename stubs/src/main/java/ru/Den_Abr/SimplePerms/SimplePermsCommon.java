// Stand-in for SimplePerms' SimplePermsCommon: finds a user by name.
package ru.Den_Abr.SimplePerms;

import org.bukkit.Bukkit;

import ru.Den_Abr.SimplePerms.Entity.SimpleUser;

public class SimplePermsCommon {
    private SimplePermsCommon() {}

    public static SimpleUser getUser(String name) {
        SimplePerms host = (SimplePerms) Bukkit.getPluginManager().getPlugin("SimplePerms");
        return host.users.computeIfAbsent(name.toLowerCase(), k -> new SimpleUser(name, host.group("default")));
    }
}
