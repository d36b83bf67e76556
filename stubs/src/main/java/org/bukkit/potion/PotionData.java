// Stand-in for Bukkit's PotionData: a potion's base kind.
package org.bukkit.potion;

public final class PotionData {
    /**
     * This stub lacks Bukkit's extended and upgraded flags.
     */
    private final PotionType type;

    public PotionData(PotionType type) { this.type = type; }

    public PotionType getType() { return type; }

    @Override
    public boolean equals(Object o) { return o instanceof PotionData d && d.type == type; }

    @Override
    public int hashCode() { return type.hashCode(); }

    @Override
    public String toString() { return type.name(); }
}
