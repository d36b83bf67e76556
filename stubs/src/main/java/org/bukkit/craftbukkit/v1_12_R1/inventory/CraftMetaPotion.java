// Stand-in for the server's potion meta: a colour, custom effects and the base kind (water unless set) beside the
// item meta.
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
    private Color color;
    private List<PotionEffect> effects = new ArrayList<>();
    private PotionData base = new PotionData(PotionType.WATER);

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
        effects.remove(old);
        return effects.add(effect);
    }

    @Override
    public List<PotionEffect> getCustomEffects() { return new ArrayList<>(effects); }

    @Override
    public boolean hasCustomEffects() { return !effects.isEmpty(); }

    @Override
    public void setBasePotionData(PotionData data) { this.base = data; }

    @Override
    public PotionData getBasePotionData() { return base; }

    @Override
    public CraftMetaPotion clone() {
        CraftMetaPotion copy = (CraftMetaPotion) super.clone();
        copy.effects = new ArrayList<>(effects);
        return copy;
    }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(color, ((CraftMetaPotion) o).color) && effects.equals(((CraftMetaPotion) o).effects) && base.equals(((CraftMetaPotion) o).base); }

    @Override
    public int hashCode() { return Objects.hash(super.hashCode(), color, effects, base); }

    @Override
    public String toString() { return (super.toString() + (color == null ? "" : " color " + color) + (effects.isEmpty() ? "" : " " + effects) + (base.getType() == PotionType.WATER ? "" : " " + base)).trim(); }
}
