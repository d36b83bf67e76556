// Stand-in for ProtocolLib's WrappedGameProfile: a player's id, name and signed properties (such as its skin).
package com.comphenix.protocol.wrappers;

import java.util.UUID;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

public class WrappedGameProfile {
    private final UUID id;
    private final String name;
    private final Multimap<String, WrappedSignedProperty> properties = HashMultimap.create();

    public WrappedGameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public Multimap<String, WrappedSignedProperty> getProperties() { return properties; }
}
