// Stand-in for ProtocolLib's EnumWrappers: the game's enums in packets that our plug-ins name.
package com.comphenix.protocol.wrappers;

public class EnumWrappers {
    public enum PlayerInfoAction { ADD_PLAYER, REMOVE_PLAYER }

    public enum NativeGameMode { SURVIVAL }
}
