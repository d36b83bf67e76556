// Stand-in for the game's own entity object, which plug-ins reach through getHandle(): the way it faces.
package net.minecraft.server.v1_12_R1;

public class Entity {
    public float yaw;
}
