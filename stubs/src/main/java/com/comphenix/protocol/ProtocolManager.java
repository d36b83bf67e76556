// Stand-in for ProtocolLib's ProtocolManager: packet listeners, packets made and sent to players. A packet sent goes
// through the listeners for its type, then prints as "[Name] (packet) ...".
package com.comphenix.protocol;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

public class ProtocolManager {
    private final List<PacketListener> listeners = new ArrayList<>();

    public void addPacketListener(PacketListener listener) { listeners.add(listener); }

    public PacketContainer createPacket(PacketType type) { return new PacketContainer(type); }

    public void sendServerPacket(Player player, PacketContainer packet) throws InvocationTargetException {
        sending(player, packet);
        ((CraftServer) Bukkit.getServer()).print("[" + player.getName() + "] (packet) " + packet);
    }

    /** The packet about to go to the player (null for a ping's answer) passes the listeners of its type. */
    void sending(Player player, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, player);
        for (PacketListener l : new ArrayList<>(listeners)) if (l.getSendingTypes().contains(packet.getType()) && l.getPlugin().isEnabled()) l.onPacketSending(event);
    }
}
