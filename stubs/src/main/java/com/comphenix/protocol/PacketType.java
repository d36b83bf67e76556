// Stand-in for ProtocolLib's PacketType: the packets our plug-ins name.
package com.comphenix.protocol;

public class PacketType {
    private final String name;

    private PacketType(String name) { this.name = name; }

    public static class Play {
        public static class Server {
            public static final PacketType PLAYER_INFO = new PacketType("PLAYER_INFO");
        }
    }

    public static class Status {
        public static class Server {
            public static final PacketType SERVER_INFO = new PacketType("SERVER_INFO");
        }
    }

    @Override
    public String toString() { return name; }
}
