// Stand-in for Bukkit's BlockState: what a block holds beyond its type.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    Block getBlock();

    Material getType();
}
