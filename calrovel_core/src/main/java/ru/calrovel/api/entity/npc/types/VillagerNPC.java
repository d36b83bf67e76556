/*
 * A villager NPC whose entity is a real villager, spawned on first use, with a profession set by
 * name.
 */
package ru.calrovel.api.entity.npc.types;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

import ru.calrovel.api.entity.npc.NPC;
import ru.calrovel.api.entity.npc.NpcType;

/**
 * A villager NPC, dressed for its profession (NORMAL: plain clothes).
 */
public class VillagerNPC extends NPC {

    public enum Profession {
        NORMAL,
        FARMER,
        LIBRARIAN,
        PRIEST,
        BLACKSMITH,
        BUTCHER,
        NITWIT,
    }

    public VillagerNPC(Location location) {
        super(location, NpcType.VILLAGER);
    }

    /**
     * Maps by name onto Bukkit's Villager.Profession, so each constant here must exist there or
     * valueOf throws IllegalArgumentException. The call spawns the villager if needed.
     */
    public void setVillagerProfession(Profession profession) {
        ((Villager) getEntity()).setProfession(Villager.Profession.valueOf(profession.name()));
    }

    @Override
    protected Entity spawn(Location location) {
        return location.getWorld().spawnEntity(location, EntityType.VILLAGER);
    }
}
