// Stand-in for Bukkit's Recipe: what a crafting grid makes; the stand-in server knows no recipes of the game.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
