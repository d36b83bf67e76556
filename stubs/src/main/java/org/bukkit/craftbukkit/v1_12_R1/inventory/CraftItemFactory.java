// Stand-in for the server's item factory.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemFactory implements ItemFactory {
    @Override
    public ItemMeta getItemMeta(Material material) {
        return switch (material) {
            case AIR -> null;
            case SKULL_ITEM, PLAYER_HEAD -> new CraftMetaSkull();
            case TIPPED_ARROW -> new CraftMetaPotion();
            case POTION -> new CraftMetaPotion();
            case LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS -> new CraftMetaLeatherArmor();
            default -> new CraftMetaItem();
        };
    }
}
