// Stand-in for the server's potion meta: a base kind, a colour and custom effects beside the item meta.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

public class CraftMetaPotion extends CraftMetaItem implements PotionMeta {
    private PotionData base = new PotionData(PotionType.WATER);
    private Color color;
    private List<PotionEffect> effects = new ArrayList<>();

    /**
     * Null is kept here; CraftBukkit rejects it.
     */
    @Override
    public void setBasePotionData(PotionData data) { this.base = data; }

    @Override
    public PotionData getBasePotionData() { return base; }

    @Override
    public boolean hasColor() { return color != null; }

    @Override
    public Color getColor() { return color; }

    @Override
    public void setColor(Color color) { this.color = color; }

    @Override
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        PotionEffect old = effects.stream().filter(e -> e.getType() == effect.getType()).findFirst().orElse(null);
        if (old != null && !overwrite) return false;
        // An overwritten effect moves to the end of the list here, and true comes back even for an
        // identical one; CraftBukkit keeps its place and returns false.
        effects.remove(old);
        return effects.add(effect);
    }

    @Override
    public List<PotionEffect> getCustomEffects() { return new ArrayList<>(effects); }

    @Override
    public boolean hasCustomEffects() { return !effects.isEmpty(); }

    @Override
    public CraftMetaPotion clone() {
        CraftMetaPotion copy = (CraftMetaPotion) super.clone();
        copy.effects = new ArrayList<>(effects);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && base.equals(((CraftMetaPotion) o).base) && Objects.equals(color, ((CraftMetaPotion) o).color) && effects.equals(((CraftMetaPotion) o).effects);
    }

    @Override
    public int hashCode() { return Objects.hash(super.hashCode(), base, color, effects); }

    @Override
    public String toString() {
        return (super.toString() + (base.getType() == PotionType.WATER ? "" : " potion " + base) + (color == null ? "" : " color " + color) + (effects.isEmpty() ? "" : " " + effects)).trim();
    }
}
