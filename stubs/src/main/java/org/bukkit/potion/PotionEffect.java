// Stand-in for Bukkit's PotionEffect: a type, a duration in ticks and an amplifier (level - 1).
package org.bukkit.potion;

public class PotionEffect {
    /**
     * This stub has no ambient or particle flags, unlike Bukkit's PotionEffect.
     */
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        if (type == null) throw new IllegalArgumentException("effect type cannot be null");
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() { return type; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    @Override
    public String toString() { return type.getName() + (amplifier > 0 ? "x" + (amplifier + 1) : "") + ":" + duration + "t"; }
}
