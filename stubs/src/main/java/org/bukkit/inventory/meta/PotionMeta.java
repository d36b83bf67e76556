// Stand-in for Bukkit's PotionMeta: a potion's or tipped arrow's base kind, colour and its own effects.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
    void setBasePotionData(PotionData data);

    PotionData getBasePotionData();

    boolean hasColor();

    Color getColor();

    void setColor(Color color);

    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    List<PotionEffect> getCustomEffects();

    boolean hasCustomEffects();

    @Override
    PotionMeta clone();
}
