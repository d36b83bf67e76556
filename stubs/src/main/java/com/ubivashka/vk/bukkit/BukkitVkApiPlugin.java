// Stand-in for the VK bridge plug-in ("BukkitVkApi"): hands out the VK SDK's client and the group's actor (aimed at the
// VK stand-in, com.vk.standin.VkApiServer, through the SDK's api.host setting), and fires a VKMessageEvent for each
// message written to the group (the console's "vk USERID PEER TEXT" line).
package com.ubivashka.vk.bukkit;

import com.ubivashka.vk.bukkit.events.VKMessageEvent;
import com.vk.api.sdk.client.VkApiClient;
import com.vk.api.sdk.client.actors.GroupActor;
import com.vk.api.sdk.httpclient.HttpTransportClient;
import com.vk.api.sdk.objects.messages.Message;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;

public class BukkitVkApiPlugin extends StandInPlugin {
    private final VkApiProvider provider = new VkApiProvider(new VkApiClient(HttpTransportClient.getInstance()), new GroupActor(1, "stand-in"));

    public BukkitVkApiPlugin() { super("BukkitVkApi"); }

    /** The running bridge, looked up by its class as plug-ins do. */
    public static <T extends BukkitVkApiPlugin> T getPlugin(Class<T> type) { return type.cast(Bukkit.getPluginManager().getPlugin("BukkitVkApi")); }

    public VkApiProvider getVkApiProvider() { return provider; }

    /** VK user userId writes text in the chat peer: VKMessageEvent. */
    public void receive(int userId, int peer, String text) {
        getServer().getPluginManager().callEvent(new VKMessageEvent(new Message().setFromId(userId).setPeerId(peer).setText(text)));
    }
}
