// Stand-in for the game's own player object, which plug-ins reach through CraftPlayer.getHandle(): its ping.
package net.minecraft.server.v1_12_R1;

public class EntityPlayer {
    public int ping;
}
