package ru.calrovel.api.entity.npc;

import org.bukkit.entity.EntityType;

/**
 * The kinds of NPC, each shown as an entity of its kind.
 */
public enum NpcType {
    VILLAGER(EntityType.VILLAGER),
    ;

    private final EntityType entityType;

    NpcType(EntityType entityType) {
        this.entityType = entityType;
    }

    public EntityType getEntityType() {
        return entityType;
    }
}
