// Stand-in for Bukkit's PotionMeta: a potion's base kind, its own effects and its colour.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
    void setBasePotionData(PotionData data);

    PotionData getBasePotionData();

    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    List<PotionEffect> getCustomEffects();

    void setColor(Color color);

    Color getColor();

    @Override
    PotionMeta clone();
}
