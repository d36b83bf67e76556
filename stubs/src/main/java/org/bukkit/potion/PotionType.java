// Stand-in for Bukkit's PotionType: the base kinds of potion, with the effect each gives (none for the plain ones).
package org.bukkit.potion;

public enum PotionType {
    WATER(null),
    MUNDANE(null),
    THICK(null),
    AWKWARD(null),
    NIGHT_VISION(PotionEffectType.NIGHT_VISION),
    INVISIBILITY(PotionEffectType.INVISIBILITY),
    JUMP(PotionEffectType.JUMP),
    FIRE_RESISTANCE(PotionEffectType.FIRE_RESISTANCE),
    SPEED(PotionEffectType.SPEED),
    SLOWNESS(PotionEffectType.SLOW),
    WATER_BREATHING(PotionEffectType.WATER_BREATHING),
    INSTANT_HEAL(PotionEffectType.HEAL),
    INSTANT_DAMAGE(PotionEffectType.HARM),
    POISON(PotionEffectType.POISON),
    REGEN(PotionEffectType.REGENERATION),
    STRENGTH(PotionEffectType.INCREASE_DAMAGE),
    WEAKNESS(PotionEffectType.WEAKNESS),
    ;

    private final PotionEffectType effect;

    PotionType(PotionEffectType effect) { this.effect = effect; }

    public PotionEffectType getEffectType() { return effect; }
}
