// Stand-in for ProtocolLib's PacketListener: hears the packets of its types on their way to players.
package com.comphenix.protocol.events;

import java.util.Set;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public interface PacketListener {
    void onPacketSending(PacketEvent event);

    Set<PacketType> getSendingTypes();

    Plugin getPlugin();
}
