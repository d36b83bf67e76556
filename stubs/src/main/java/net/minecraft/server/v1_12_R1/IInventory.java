// Stand-in for the game's inventory behind a Bukkit one (a workbench's grid or its result slot).
package net.minecraft.server.v1_12_R1;

public interface IInventory {
    void clear();
}
