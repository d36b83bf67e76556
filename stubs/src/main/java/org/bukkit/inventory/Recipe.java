// Stand-in for Bukkit's Recipe: what a crafting recipe makes.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
