// Stand-in for Bukkit's Block: one place in a world and what stands there.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    void setType(Material type);

    byte getData();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    boolean isLiquid();

    boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);
    BlockState getState();

    /** The old numeric id of its material. */
    int getTypeId();
}
