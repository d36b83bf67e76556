package me.selvebex.fireitems.powerups;

import java.util.List;

import me.selvebex.fireitems.arrows.ArrowAction;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

/**
 * Tipped arrows of the power-up's colour, by which the shot arrow finds its action; they carry the effects, which
 * the game gives what they hit.
 */
public class PowerUpArrow extends PowerUpBase {

    private final int color;
    private final ArrowAction action;
    private final List<PotionEffect> effects;

    public PowerUpArrow(String name, List<String> lore, int color, ArrowAction action, List<PotionEffect> effects) {
        super(name, lore);
        this.color = color;
        this.action = action;
        this.effects = effects;
    }

    @Override
    public ItemStack give(int amount) {
        ItemStack item = named(new ItemStack(Material.TIPPED_ARROW, amount));
        PotionMeta meta = (PotionMeta) item.getItemMeta();
        meta.setColor(Color.fromRGB(this.color));
        this.effects.forEach(effect -> meta.addCustomEffect(effect, true));
        item.setItemMeta(meta);
        return item;
    }
}
