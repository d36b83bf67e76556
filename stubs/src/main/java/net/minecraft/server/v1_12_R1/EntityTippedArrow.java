// Stand-in for the game's own arrow object (CraftArrow.getHandle()): the colour of its potion, -1 for none.
package net.minecraft.server.v1_12_R1;

public class EntityTippedArrow extends Entity {
    private final int color;

    public EntityTippedArrow(int color) {
        this.color = color;
        setSize(0.5F, 0.5F);
    }

    public int getColor() { return color; }
}
