// Stand-in for the game's block position: the whole-block coordinates of a place.
package net.minecraft.server.v1_12_R1;

public class BlockPosition {
    private final int x, y, z;

    public BlockPosition(double x, double y, double z) {
        this.x = (int) Math.floor(x);
        this.y = (int) Math.floor(y);
        this.z = (int) Math.floor(z);
    }

    @Override
    public String toString() { return x + " " + y + " " + z; }
}
