/*
 * Lookup table from a numeric particle id to its ParticleEffect constant, filled once from
 * ParticleEffect.values() when the class is first used.
 */
package ru.calrovel.effects.data;

import gnu.trove.map.TIntObjectMap;
import gnu.trove.map.hash.TIntObjectHashMap;

import java.util.Arrays;

import ru.calrovel.api.effect.ParticleEffect;

public final class CachedParticleEffect {

    private static final TIntObjectMap<ParticleEffect> CACHED_EFFECTS = new TIntObjectHashMap<>();

    static {
        // If two constants share an id, the one later in values() order wins; an id with no
        // constant makes getById return null.
        Arrays.stream(ParticleEffect.values()).forEach(particle -> CACHED_EFFECTS.put(particle.getId(), particle));
    }

    public static ParticleEffect getById(int id) {
        return CACHED_EFFECTS.get(id);
    }

    private CachedParticleEffect() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
