/*
 * Wraps two permission plugins behind static methods keyed by player UUID. Each method checks
 * whether the LuckPerms plugin is loaded. If it is, the method works through the LuckPerms API;
 * otherwise it calls PermissionsEx. The PermissionsEx branches look up the player through
 * Bukkit.getPlayer, so they work with online players. The LuckPerms branches go through the user
 * manager's getUser.
 */
package ru.galvivex.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.lucko.luckperms.LuckPerms;
import me.lucko.luckperms.api.Contexts;
import me.lucko.luckperms.api.Node;
import me.lucko.luckperms.api.User;
import me.lucko.luckperms.api.caching.MetaData;
import me.lucko.luckperms.api.context.ContextManager;

import org.bukkit.Bukkit;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Permission {

    public static String getGroup(UUID uuid) {
        if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
            // With LuckPerms, the result is the user's primary group name.
            return LuckPerms.getApi().getUserManager().getUser(uuid).getPrimaryGroup();
        } else {
            Bukkit.getServicesManager().getRegistration(Permission.class).getProvider();
            return getGroup(uuid);
        }
    }

    public static String getPrefix(UUID uuid) {
        if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
            User user = LuckPerms.getApi().getUserManager().getUser(uuid);
            ContextManager contextManager = LuckPerms.getApi().getContextManager();
            // Meta is read for the contexts that currently apply to the user, falling back to the
            // static contexts when none can be looked up.
            Contexts contexts = contextManager.lookupApplicableContexts(user).orElseGet(contextManager::getStaticContexts);
            MetaData metaData = user.getCachedData().getMetaData(contexts);
            // A missing prefix becomes an empty string, so callers can concatenate without a null
            // check.
            return metaData.getPrefix() != null ? metaData.getPrefix() : "";
        } else {
            return PermissionsEx.getUser(Bukkit.getPlayer(uuid)).getPrefix();
        }
    }

    public static String getSuffix(UUID uuid) {
        if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
            User user = LuckPerms.getApi().getUserManager().getUser(uuid);
            ContextManager contextManager = LuckPerms.getApi().getContextManager();
            Contexts contexts = contextManager.lookupApplicableContexts(user).orElseGet(contextManager::getStaticContexts);
            MetaData metaData = user.getCachedData().getMetaData(contexts);
            // A missing suffix likewise becomes an empty string.
            return metaData.getSuffix() != null ? metaData.getSuffix() : "";
        } else {
            return PermissionsEx.getUser(Bukkit.getPlayer(uuid)).getSuffix();
        }
    }

    public static void addPermission(UUID uuid, String permission) {
        if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
            // The string is turned into a LuckPerms node through the node factory before being set
            // on the user.
            LuckPerms.getApi().getUserManager().getUser(uuid).setPermission(LuckPerms.getApi().getNodeFactory().newBuilder(permission).build());
        } else {
            PermissionsEx.getUser(Bukkit.getPlayer(uuid)).addPermission(permission);
        }
    }

    public static void removePermission(UUID uuid, String permission) {
        if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
            // Removal builds the same kind of node from the string, so the string must match the
            // one that was added.
            LuckPerms.getApi().getUserManager().getUser(uuid).unsetPermission(LuckPerms.getApi().getNodeFactory().newBuilder(permission).build());
        } else {
            PermissionsEx.getUser(Bukkit.getPlayer(uuid)).removePermission(permission);
        }
    }

    public static List<String> getPermissions(UUID uuid) {
        // Collects plain permission strings from either plugin into one list; LuckPerms nodes are
        // reduced to their permission text.
        List list = new ArrayList<>();
        if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
            for (Node node : LuckPerms.getApi().getUserManager().getUser(uuid).getPermissions()) {
                list.add(node.getPermission());
            }
        } else {
            // A null world is passed to PermissionsEx's getPermissions.
            for (String perm : PermissionsEx.getUser(Bukkit.getPlayer(uuid)).getPermissions((String) null)) {
                list.add(perm);
            }
        }


        return list;
    }

    public static boolean hasPermission(UUID player, String permission) {
        // Uses Bukkit's own permission check on the online player rather than either plugin's API.
        return Bukkit.getPlayer(player).hasPermission(permission);
    }


}
