// Stand-in for ProtocolLib's PacketContainer: a packet of one type with the fields our plug-ins read and write.
package com.comphenix.protocol.events;

import java.util.List;
import java.util.stream.Collectors;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedServerPing;

public class PacketContainer {
    private final PacketType type;
    private final StructureModifier<EnumWrappers.PlayerInfoAction> playerInfoActions = new StructureModifier<>();
    private final StructureModifier<List<PlayerInfoData>> playerInfoDataLists = new StructureModifier<>();
    private final StructureModifier<WrappedServerPing> serverPings = new StructureModifier<>();

    public PacketContainer(PacketType type) { this.type = type; }

    public PacketType getType() { return type; }

    public StructureModifier<EnumWrappers.PlayerInfoAction> getPlayerInfoAction() { return playerInfoActions; }

    public StructureModifier<List<PlayerInfoData>> getPlayerInfoDataLists() { return playerInfoDataLists; }

    public StructureModifier<WrappedServerPing> getServerPings() { return serverPings; }

    /** The type, the player info action and how many entries, with the first names shown (up to 5). */
    @Override
    public String toString() {
        List<PlayerInfoData> data = playerInfoDataLists.read(0);
        if (data == null) return type.toString();
        String names = data.stream().limit(5).map(d -> d.getDisplayName().getText()).collect(Collectors.joining(", "));
        return type + " " + playerInfoActions.read(0) + " " + data.size() + (data.isEmpty() ? "" : ": " + names + (data.size() > 5 ? ", ..." : ""));
    }
}
