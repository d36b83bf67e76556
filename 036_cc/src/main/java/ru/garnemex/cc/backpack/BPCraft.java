/*
 * Builds a shaped crafting recipe whose result is the configured backpack item and registers it
 * with the server. The nine grid cells, read left to right and top to bottom, take their materials
 * from the config keys backpack.craft.1 to backpack.craft.9. Material.valueOf throws
 * IllegalArgumentException when a configured name is not an exact enum constant.
 */
package ru.garnemex.cc.backpack;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

import ru.garnemex.cc.items.Controller;
import ru.garnemex.cc.main.Main;
import ru.garnemex.cc.tools.Utils;

public class BPCraft {

    public static void register() {

        ItemStack item = Controller.getItem("backpack.item", Utils.getConfig());

        // The key comes from the result's material name, so PLAYER_HEAD gives player_head; it is
        // unique only per result material.
        NamespacedKey key = new NamespacedKey(
                Main.getInstance(), item.getType().name().toLowerCase());
        ShapedRecipe s = new ShapedRecipe(key, item);
        s.shape("ABC", "DEF", "JOP");
        s.setIngredient('A', Material.valueOf(Utils.getString("backpack.craft.1")));
        s.setIngredient('B', Material.valueOf(Utils.getString("backpack.craft.2")));
        s.setIngredient('C', Material.valueOf(Utils.getString("backpack.craft.3")));
        s.setIngredient('D', Material.valueOf(Utils.getString("backpack.craft.4")));
        s.setIngredient('E', Material.valueOf(Utils.getString("backpack.craft.5")));
        s.setIngredient('F', Material.valueOf(Utils.getString("backpack.craft.6")));
        s.setIngredient('J', Material.valueOf(Utils.getString("backpack.craft.7")));
        s.setIngredient('O', Material.valueOf(Utils.getString("backpack.craft.8")));
        s.setIngredient('P', Material.valueOf(Utils.getString("backpack.craft.9")));
        Bukkit.getServer().addRecipe(s);

    }
}
