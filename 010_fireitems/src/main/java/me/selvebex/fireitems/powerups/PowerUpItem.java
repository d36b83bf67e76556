package me.selvebex.fireitems.powerups;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * An item power-up from its config section (name, lore): a material, or, for a name that is none, the head of that
 * player.
 */
public class PowerUpItem extends PowerUpBase {

    private final String material;
    private final PowerUpItemAction action;

    public PowerUpItem(String material, PowerUpItemAction action, ConfigurationSection section) {
        super(section.getString("name", action.keyName()), section.getStringList("lore"));
        this.material = material;
        this.action = action;
    }

    @Override
    public ItemStack give(int amount) {
        Material type = Material.matchMaterial(this.material);
        if (type != null) {
            return named(new ItemStack(type, amount));
        }
        ItemStack head = new ItemStack(Material.SKULL_ITEM, amount, (short) 3);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwner(this.material);
        head.setItemMeta(meta);
        return named(head);
    }

    /**
     * Whether the item is one of this power-up's.
     */
    public boolean isItem(ItemStack item) {
        return item != null && give(1).isSimilar(item);
    }

    public PowerUpItemAction getAction() {
        return this.action;
    }
}
