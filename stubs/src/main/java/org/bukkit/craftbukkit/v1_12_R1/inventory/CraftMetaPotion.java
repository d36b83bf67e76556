// Stand-in for the server's potion meta: base kind, custom effects (one per effect type) and colour.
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
    private List<PotionEffect> effects = new ArrayList<>();
    private Color color;

    @Override
    public void setBasePotionData(PotionData data) { this.base = data; }

    @Override
    public PotionData getBasePotionData() { return base; }

    @Override
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        int i = 0;
        while (i < effects.size() && effects.get(i).getType() != effect.getType()) i++;
        if (i == effects.size()) return effects.add(effect);
        if (!overwrite) return false;
        effects.set(i, effect);
        return true;
    }

    @Override
    public List<PotionEffect> getCustomEffects() { return new ArrayList<>(effects); }

    @Override
    public void setColor(Color color) { this.color = color; }

    @Override
    public Color getColor() { return color; }

    @Override
    public CraftMetaPotion clone() {
        CraftMetaPotion copy = (CraftMetaPotion) super.clone();
        copy.effects = new ArrayList<>(effects);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && base.equals(((CraftMetaPotion) o).base) && effects.toString().equals(((CraftMetaPotion) o).effects.toString()) && Objects.equals(color, ((CraftMetaPotion) o).color);
    }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hash(base, effects.toString(), color); }

    @Override
    public String toString() { return (super.toString() + " potion " + base + (effects.isEmpty() ? "" : " " + effects) + (color == null ? "" : " " + color)).trim(); }
}
