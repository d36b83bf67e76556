// Stand-in for the game's armor stand object (CraftArmorStand.getHandle()): its yaw is the stand's.
package net.minecraft.server.v1_12_R1;

public class EntityArmorStand extends Entity {
}
