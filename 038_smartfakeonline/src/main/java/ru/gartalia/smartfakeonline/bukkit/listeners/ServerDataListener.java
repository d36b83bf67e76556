/*
 * Acts as a packet listener on each outgoing server-info status packet. It overwrites the ping's
 * player count with the online provider's current figure and leaves the ping's other fields as
 * they are.
 */
package ru.gartalia.smartfakeonline.bukkit.listeners;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import ru.gartalia.smartfakeonline.bukkit.SmartFakeOnlineBukkit;

/**
 * Puts the simulated count in the server-list ping's answer.
 */
public class ServerDataListener extends PacketAdapter {

    private final SmartFakeOnlineBukkit smartFakeOnlineBukkit;

    public ServerDataListener(SmartFakeOnlineBukkit smartFakeOnlineBukkit) {
        super(smartFakeOnlineBukkit, PacketType.Status.Server.SERVER_INFO);
        this.smartFakeOnlineBukkit = smartFakeOnlineBukkit;
    }

    @Override
    public void onPacketSending(PacketEvent event) {
        // The count is asked of the provider at every ping, so the answer follows the provider as
        // it changes.
        event.getPacket().getServerPings().read(0)
                .setPlayersOnline(smartFakeOnlineBukkit.getOnlineProvider().getCurrentOnline());
    }

}
