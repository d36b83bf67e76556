package ru.calrovel.api.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;

import ru.calrovel.api.entity.npc.NPC;
import ru.calrovel.api.entity.npc.NpcType;
import ru.calrovel.api.entity.npc.types.VillagerNPC;

/**
 * Makes NPCs, and finds the NPC an entity stands for, so that using it reaches the plug-ins as PlayerInteractNPCEvent.
 */
public class EntityAPI {

    private final Map<Entity, NPC> npcs = new ConcurrentHashMap<>();

    public NPC createNPC(Plugin plugin, Location location, NpcType type) {
        NPC npc = switch (type) {
            case VILLAGER -> new VillagerNPC(location);
        };
        npcs.put(npc.getEntity(), npc);
        return npc;
    }

    /**
     * Null when the entity is no NPC.
     */
    public NPC getNPC(Entity entity) {
        return npcs.get(entity);
    }

    public void removeNPC(NPC npc) {
        npcs.remove(npc.getEntity());
    }
}
