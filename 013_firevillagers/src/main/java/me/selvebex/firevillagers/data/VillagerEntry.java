/*
 * Tracks the NPCs one player sees, one per configured villager. init loads that player's saved
 * state for each villager through data(), builds the NPC for the saved level, gives the player
 * ownership and maps the NPC to its villager key and state; remove later tears down both the state
 * and the NPC for every mapped entry.
 */
package me.selvebex.firevillagers.data;

import java.util.HashMap;
import java.util.Map;

import me.selvebex.firevillagers.FireVillager;
import me.selvebex.firevillagers.interfaces.IPluginAccess;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.bukkit.entity.Player;

import ru.calrovel.api.entity.npc.NPC;

public class VillagerEntry implements IPluginAccess {

    private final Player player;
    private final Map<NPC, Pair<String, FireVillager>> npcs = new HashMap<>();

    /**
     * Each call creates fresh NPCs, so calling it twice gives two NPCs per villager.
     */
    public void init() {
        for (Map.Entry<String, VillagerData> villagerDataEntry : plugin().getVillagers().entrySet()) {
            final String villagerKey = villagerDataEntry.getKey();
            final VillagerData villagerData = villagerDataEntry.getValue();

            final FireVillager fireVillager = data().loadVillager(player, villagerKey, villagerData);

            final NPC npc = villagerData.getNpcFromLevel(fireVillager.getLevel());
            npc.setOwner(player);
            npcs.put(npc, new ImmutablePair<>(villagerKey, fireVillager));
        }
    }

    public void remove() {
        npcs.entrySet().forEach(e -> {
            e.getValue().getValue().remove();
            e.getKey().remove();
        });
    }

    public VillagerEntry(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public Map<NPC, Pair<String, FireVillager>> getNpcs() {
        return npcs;
    }
}
