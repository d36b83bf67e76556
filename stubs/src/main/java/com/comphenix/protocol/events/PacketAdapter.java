// Stand-in for ProtocolLib's PacketAdapter: a packet listener of a plug-in for the packet types given.
package com.comphenix.protocol.events;

import java.util.Set;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter implements PacketListener {
    protected final Plugin plugin;
    private final Set<PacketType> types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = Set.of(types);
    }

    @Override
    public void onPacketSending(PacketEvent event) {}

    @Override
    public Set<PacketType> getSendingTypes() { return types; }

    @Override
    public Plugin getPlugin() { return plugin; }
}
