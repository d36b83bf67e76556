/*
 * Connects server events to each player's villagers: clicking a visible NPC opens its craft menu
 * at level 0 or its main menu otherwise; join and quit load and drop the player's villager entry;
 * and a player's kills are counted per entity type while one of their villagers has an active
 * task. State is looked up through the plugin, which creates a player's entry on first use.
 */
package me.selvebex.firevillagers;

import java.util.Collection;

import me.selvebex.firevillagers.interfaces.IPluginAccess;
import me.selvebex.firevillagers.types.VillagerType;
import me.selvebex.firevillagers.types.menu.VillagerTypeCraftMenu;

import org.apache.commons.lang3.tuple.Pair;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.calrovel.api.event.player.PlayerInteractNPCEvent;

public class FireVillagerListener implements Listener, IPluginAccess {

    @EventHandler
    public void onClick(PlayerInteractNPCEvent e) {
        // Clicks on NPCs the player cannot see are ignored.
        if(!e.getNpc().isVisibleTo(e.getPlayer()))
            return;
        Player player = e.getPlayer();
        // The lookup loads or creates the player's entry, then finds the clicked NPC in that
        // player's own NPC map; NPCs not in it are ignored.
        Pair<String, FireVillager> npc = plugin().getOrLoadVillagers(e.getPlayer()).getNpcs().get(e.getNpc());
        if(npc != null) {
            FireVillager fireVillager = npc.getValue();
            // A level-0 villager is not unlocked yet, so the craft menu for its type opens instead
            // of the main menu.
            if(fireVillager.getLevel() == 0){
                VillagerType villagerType = fireVillager.getRef().getType();
                new VillagerTypeCraftMenu(player, fireVillager, villagerType.getType()).open();
            } else {
                fireVillager.openMenu();
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        plugin().spawnVillagers(e.getPlayer(), plugin().getVillagers().values());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        despawnVillagers(e.getPlayer());
    }

    /**
     * Cancelled death events are not counted.
     */
    @EventHandler(ignoreCancelled = true)
    public void onEntityDeath(EntityDeathEvent e) {
        Player player = e.getEntity().getKiller();
        // Deaths without a player killer are not counted.
        if (player == null)
            return;
        Collection<Pair<String, FireVillager>> villagers = plugin().getOrLoadVillagers(player).getNpcs().values();
        for(Pair<String, FireVillager> villager : villagers) {
            if (villager.getValue().getActiveTaskId() != -1) {
                // The per-player counter for the entity type name is incremented from 0 if absent,
                // e.g. a fifth zombie kill turns 4 into 5, and the new total is written to
                // storage.
                int value = plugin().getKills(player).compute(e.getEntity().getType().name(), (k, v) -> {
                    if (v == null) {
                        v = 0;
                    }
                    return v + 1;
                });
                data().addKill(player, e.getEntity().getType().name(), value);
                // the kill counter is per player, so one kill is counted only once
                break;
            }
        }
    }

    private void despawnVillagers(Player player) {
        plugin().removeVillagers(player);
    }
}
