// Stand-in for the game's own lit TNT object (CraftTNTPrimed.getHandle()).
package net.minecraft.server.v1_12_R1;

public class EntityTNTPrimed extends Entity {
}
