// Stand-in for ProtocolLib's PlayerInfoData: one entry of the tab list (profile, ping, game mode, name shown).
package com.comphenix.protocol.wrappers;

public class PlayerInfoData {
    private final WrappedGameProfile profile;
    private final int latency;
    private final EnumWrappers.NativeGameMode gameMode;
    private final WrappedChatComponent displayName;

    public PlayerInfoData(WrappedGameProfile profile, int latency, EnumWrappers.NativeGameMode gameMode, WrappedChatComponent displayName) {
        this.profile = profile;
        this.latency = latency;
        this.gameMode = gameMode;
        this.displayName = displayName;
    }

    public WrappedChatComponent getDisplayName() { return displayName; }
}
