/*
 * In-memory cache of each player's owned and selected particles, keyed by player name. loadData
 * fills both maps from EffectsLoader and unloadData removes them, so the getters return null for
 * players who are not loaded. setSelectedParticle changes only memory and does not write to the
 * database.
 */
package ru.calrovel.effects.data;

import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

import ru.calrovel.api.effect.ParticleEffect;

public class EffectsManager {

    /**
     * ConcurrentHashMap lets entries be added and removed from different threads without
     * corrupting the outer maps.
     */
    private final Map<String, Multimap<EffectType, ParticleEffect>> cachedData = new ConcurrentHashMap<>();
    private final Map<String, Map<EffectType, ParticleEffect>> selectedData = new ConcurrentHashMap<>();

    public Multimap<EffectType, ParticleEffect> getPlayerParticles(Player player) {
        return cachedData.get(player.getName());
    }

    public ParticleEffect getSelectedParticle(Player player, EffectType effectType) {
        Map<EffectType, ParticleEffect> data = selectedData.get(player.getName());
        if (data == null) return null;
        return data.get(effectType);
    }

    public void setSelectedParticle(Player player, EffectType effectType, ParticleEffect particleEffect) {
        // Creates the player's map on their first selection, which covers players that loadData
        // left without an entry because they had no saved selections.
        if (!selectedData.containsKey(player.getName())) selectedData.put(player.getName(), new HashMap<>());
        selectedData.get(player.getName()).put(effectType, particleEffect);
    }

    public void loadData(Player player) {
        cachedData.put(player.getName(), EffectsLoader.getData(player));
        Map<EffectType, ParticleEffect> selectedEffects = EffectsLoader.getSelectedData(player);
        // With no saved selections the player gets no entry, so getSelectedParticle returns null
        // for every type until one is set.
        if (selectedEffects == null) return;
        selectedData.put(player.getName(), selectedEffects);
    }

    public void unloadData(Player player) {
        cachedData.remove(player.getName());
        selectedData.remove(player.getName());
    }
}
