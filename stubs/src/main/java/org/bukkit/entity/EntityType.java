// Stand-in for Bukkit's EntityType: the kinds of entity our plug-ins and the console name.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, DROPPED_ITEM, ZOMBIE, SKELETON, CREEPER, SPIDER, PIG, COW, SHEEP, CHICKEN, VILLAGER, ARROW,
    PRIMED_TNT,
    ARMOR_STAND,
    LLAMA_SPIT,
}
