// Stand-in for the game's packet: something the server sends a client (PlayerConnection.sendPacket).
package net.minecraft.server.v1_12_R1;

public interface Packet {
}
