// Stand-in for Bukkit's TNTPrimed: lit TNT, which explodes when its fuse runs out.
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
    void setFuseTicks(int fuseTicks);

    int getFuseTicks();
}
