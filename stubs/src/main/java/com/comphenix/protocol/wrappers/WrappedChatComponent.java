// Stand-in for ProtocolLib's WrappedChatComponent: a chat text in a packet.
package com.comphenix.protocol.wrappers;

public class WrappedChatComponent {
    private final String text;

    private WrappedChatComponent(String text) { this.text = text; }

    public static WrappedChatComponent fromText(String text) { return new WrappedChatComponent(text); }

    public String getText() { return text; }
}
