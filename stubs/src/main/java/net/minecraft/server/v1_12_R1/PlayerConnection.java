// Stand-in for the game's connection to one player: a packet sent prints as "[Name] (packet) ...".
package net.minecraft.server.v1_12_R1;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

public class PlayerConnection {
    public final EntityPlayer player;

    public PlayerConnection(EntityPlayer player) { this.player = player; }

    public void sendPacket(Packet packet) { ((CraftServer) Bukkit.getServer()).print("[" + player.getName() + "] (packet) " + packet); }
}
