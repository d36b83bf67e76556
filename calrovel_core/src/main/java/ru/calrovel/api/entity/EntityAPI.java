/*
 * Keeps every NPC the core makes in one list, builds villager or human NPCs on request, maps a
 * clicked entity back to its NPC, and turns nearby NPC heads toward a player.
 */
package ru.calrovel.api.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import ru.calrovel.api.depend.Skin;
import ru.calrovel.api.entity.npc.NPC;
import ru.calrovel.api.entity.npc.NpcType;
import ru.calrovel.api.entity.npc.types.HumanNPC;
import ru.calrovel.api.entity.npc.types.VillagerNPC;

/**
 * Makes NPCs, and finds the one a player clicks.
 */
public class EntityAPI {

    private static final double LOOK_DISTANCE = 5;

    /**
     * Copy-on-write, so the streams below can run while NPCs are added or removed.
     */
    private final List<NPC> npcs = new CopyOnWriteArrayList<>();

    public NPC createNPC(Plugin plugin, Location location, NpcType type) {
        // Any type but VILLAGER gives a human NPC with no skin, so its stand wears no head.
        return add(type == NpcType.VILLAGER ? new VillagerNPC(location) : new HumanNPC(location, null));
    }

    public NPC createNPC(JavaPlugin javaPlugin, Location location, String value, String signature) {
        return createNPC(javaPlugin, location, Skin.createSkin(value, signature));
    }

    public NPC createNPC(JavaPlugin javaPlugin, Location location, Skin skin) {
        return add(new HumanNPC(location, skin));
    }

    /**
     * The NPC that stands as this entity, or null.
     */
    public NPC getNPC(Entity entity) {
        // NPC.is only matches once the NPC's entity has been spawned; the first match wins.
        return npcs.stream().filter(npc -> npc.is(entity)).findFirst().orElse(null);
    }

    /**
     * The NPCs that look at players, and that this player sees near, turn their heads to it.
     */
    public void lookAt(Player player) {
        // 1.62 blocks above the feet is a standing player's eye height.
        Location eyes = player.getLocation().add(0, 1.62, 0);
        // The world check comes before distance, which throws for locations in different worlds.
        // With LOOK_DISTANCE 5, an NPC 6 blocks away keeps its head still.
        npcs.stream().filter(npc -> npc.isHeadLook() && npc.isVisibleTo(player) && npc.getEntity().getWorld() == eyes.getWorld()
                && npc.getEntity().getLocation().distance(eyes) <= LOOK_DISTANCE).forEach(npc -> npc.lookAt(eyes));
    }

    public void removeNPC(NPC npc) {
        npcs.remove(npc);
    }

    private NPC add(NPC npc) {
        npcs.add(npc);
        return npc;
    }
}
