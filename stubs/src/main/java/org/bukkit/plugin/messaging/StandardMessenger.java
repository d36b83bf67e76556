// Stand-in for Bukkit's StandardMessenger: the outgoing channels registered, by plug-in.
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class StandardMessenger implements Messenger {
    private final Map<Plugin, Set<String>> outgoing = new HashMap<>();

    @Override
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) { outgoing.computeIfAbsent(plugin, k -> new HashSet<>()).add(channel); }

    @Override
    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) { return outgoing.getOrDefault(plugin, Set.of()).contains(channel); }
}
