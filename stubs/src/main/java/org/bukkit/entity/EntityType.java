// Stand-in for Bukkit's EntityType: the kinds of entity our plug-ins and the console name.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, DROPPED_ITEM, ZOMBIE, SKELETON, CREEPER, SPIDER, PIG, COW, SHEEP, CHICKEN, VILLAGER, ARROW,
    PRIMED_TNT,
    ARMOR_STAND,
    LLAMA_SPIT,
    // 033_cc, 036_cc
    WANDERING_TRADER,
    ITEM_FRAME,
    GLOW_ITEM_FRAME,
    // 008_cubecore
    ENDER_CRYSTAL,
    ;

    /** The kind's name in the game ("zombie"); a player has none. */
    public String getName() { return this == PLAYER ? null : name().toLowerCase(); }
}
