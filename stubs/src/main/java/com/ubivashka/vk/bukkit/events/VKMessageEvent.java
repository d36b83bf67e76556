// Stand-in for the VK bridge's VKMessageEvent: a message written to the group, with its sender and chat.
package com.ubivashka.vk.bukkit.events;

import com.vk.api.sdk.objects.messages.Message;

import org.bukkit.event.Event;

public class VKMessageEvent extends Event {
    private final Message message;

    public VKMessageEvent(Message message) { this.message = message; }

    public Message getMessage() { return message; }

    public Integer getUserId() { return message.getFromId(); }

    public int getPeer() { return message.getPeerId(); }
}
