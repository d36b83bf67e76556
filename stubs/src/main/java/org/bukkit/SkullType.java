// Stand-in for Bukkit's SkullType: the kinds of head, in the order of their item data values (a player's head is 3).
package org.bukkit;

public enum SkullType {
    SKELETON, WITHER, ZOMBIE, PLAYER, CREEPER, DRAGON
}
