// Stand-in for ProtocolLib's PacketEvent: a packet on its way to a player, which a listener may change.
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

public class PacketEvent {
    private final PacketContainer packet;
    private final Player player;

    public PacketEvent(PacketContainer packet, Player player) {
        this.packet = packet;
        this.player = player;
    }

    public PacketContainer getPacket() { return packet; }

    /** The player it goes to; null for the answer to a server-list ping. */
    public Player getPlayer() { return player; }
}
