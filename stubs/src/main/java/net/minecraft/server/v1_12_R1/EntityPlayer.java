// Stand-in for the game's own player object, which plug-ins reach through CraftPlayer.getHandle(): its ping and its
// connection.
package net.minecraft.server.v1_12_R1;

public class EntityPlayer extends EntityHuman {
    public int ping;
    public final PlayerConnection playerConnection = new PlayerConnection(this);
}
