package ru.calrovel.api.entity.npc;

/**
 * The kinds of NPC the core makes.
 */
public enum NpcType {
    HUMAN,
    VILLAGER,
}
