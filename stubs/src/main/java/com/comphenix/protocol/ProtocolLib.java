// Stand-in for the plug-in ProtocolLib ("ProtocolLib"): its protocol manager, and the server-list ping the console
// asks for with "status" (the status packet goes through the packet listeners before it is shown).
package com.comphenix.protocol;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedServerPing;

public class ProtocolLib extends StandInPlugin {
    public ProtocolLib() { super("ProtocolLib"); }

    /** The answer to a server-list ping: the players online as the packet listeners leave it. */
    public String ping() {
        PacketContainer packet = new PacketContainer(PacketType.Status.Server.SERVER_INFO);
        WrappedServerPing ping = new WrappedServerPing();
        ping.setPlayersOnline(getServer().getOnlinePlayers().size());
        packet.getServerPings().write(0, ping);
        ProtocolLibrary.getProtocolManager().sending(null, packet);
        return packet.getServerPings().read(0).getPlayersOnline() + " players online";
    }
}
