// Stand-in for WorldEdit 7's BlockVector3: a block's x, y and z.
package com.sk89q.worldedit.math;

/**
 * Unlike WorldEdit's, same coordinates compare unequal: no equals override.
 */
public final class BlockVector3 {
    private final int x, y, z;

    private BlockVector3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockVector3 at(int x, int y, int z) { return new BlockVector3(x, y, z); }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public BlockVector3 add(BlockVector3 other) { return at(x + other.x, y + other.y, z + other.z); }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
