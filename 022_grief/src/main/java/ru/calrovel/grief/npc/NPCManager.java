/*
 * Creates NPCs from each child of the "npces" config section when the manager is constructed, and
 * records an interact command for those that define one. Each entry is built either from a named
 * type or from value and signature strings; it then gets an optional held item, head-look and
 * glowing settings, and is made public. Only NPCs with an interact_command are stored in the
 * concurrent map, so the getters see just those.
 */
package ru.calrovel.grief.npc;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.builders.item.ItemBuilder;
import ru.calrovel.api.entity.npc.NPC;
import ru.calrovel.api.entity.npc.NpcType;
import ru.calrovel.api.entity.npc.types.HumanNPC;
import ru.calrovel.api.util.LocationUtil;
import ru.calrovel.grief.Grief;

public class NPCManager {

    private final Map<NPC, String> NPCES = new ConcurrentHashMap<>();

    public NPCManager(final Grief javaPlugin) {
        // Without the section no NPC is spawned and the map stays empty.
        if (!javaPlugin.getConfig().contains("npces")) return;

        for (String name : javaPlugin.getConfig().getConfigurationSection("npces").getValues(false).keySet()) {
            NPC npc = null;
            // A "type" key selects NpcType.valueOf, which throws for a name that is not an enum
            // constant; otherwise the value and signature strings are used.
            if (javaPlugin.getConfig().contains("npces." + name + ".type")) {
                npc = GalaxyAPI.getEntityAPI().createNPC(javaPlugin, LocationUtil.stringToLocation(javaPlugin.getConfig().getString("npces." + name + ".location"), true), NpcType.valueOf(javaPlugin.getConfig().getString("npces." + name + ".type")));
            } else {
                npc = GalaxyAPI.getEntityAPI().createNPC(javaPlugin, LocationUtil.stringToLocation(javaPlugin.getConfig().getString("npces." + name + ".location"), true), javaPlugin.getConfig().getString("npces." + name + ".value"), javaPlugin.getConfig().getString("npces." + name + ".signature"));
            }

            if (javaPlugin.getConfig().contains("npces." + name + ".item_in_hand")) {
                npc.getEntityEquip().setItemInMainHand(ItemBuilder.newBuilder(javaPlugin.getConfig().getString("npces." + name + ".item_in_hand")).glowing(javaPlugin.getConfig().getBoolean("npces." + name + ".item_in_hand_glowing")).create());
            }

            // Bukkit's getBoolean yields false for a missing key, so head look is off unless set.
            npc.setHeadLook(javaPlugin.getConfig().getBoolean("npces." + name + ".head_look"));
            // For non-human types any value just enables glowing; for HUMAN the value is a
            // ChatColor name, uppercased first, so "red" becomes RED.
            if (javaPlugin.getConfig().contains("npces." + name + ".glowing")) {
                if (npc.getType() != NpcType.HUMAN) {
                    npc.setGlowing(true);
                } else {
                    ((HumanNPC)npc).setGlowing(ChatColor.valueOf(javaPlugin.getConfig().getString("npces." + name + ".glowing").toUpperCase()));
                }
            }

            npc.setPublic(true);
            // NPCs without a command are still spawned but are not tracked here.
            if (javaPlugin.getConfig().getString("npces." + name + ".interact_command") != null) {
                this.NPCES.put(npc, javaPlugin.getConfig().getString("npces." + name + ".interact_command"));
            }
        }

    }

    /**
     * Returns the map's live key view, so it reflects later changes to the map.
     */
    public Set<NPC> getNPCes() {
        return this.NPCES.keySet();
    }

    /**
     * Yields null for an NPC that has no stored command.
     */
    public String getNPCCommand(final NPC npc) {
        return this.NPCES.get(npc);
    }
}
