// Stand-in for the game's own entity object, which plug-ins reach through a Craft entity's getHandle(): its size and
// the way it faces.
package net.minecraft.server.v1_12_R1;

public class Entity {
    public float width = 0.6F;
    public float length = 1.8F;
    public float yaw;

    protected void setSize(float width, float length) {
        this.width = width;
        this.length = length;
    }
}
