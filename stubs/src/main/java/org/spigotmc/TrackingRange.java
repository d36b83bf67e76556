// Stand-in for Spigot's TrackingRange: how far away other players see an entity (spigot.yml's default of 48 blocks
// for players; other entities keep the range asked with).
package org.spigotmc;

import net.minecraft.server.v1_12_R1.Entity;
import net.minecraft.server.v1_12_R1.EntityPlayer;

public class TrackingRange {
    public static int getEntityTrackingRange(Entity entity, int defaultRange) { return entity instanceof EntityPlayer ? 48 : defaultRange; }
}
