// Stand-in for ProtocolLib's WrappedServerPing: the server-list answer, here the number of players online.
package com.comphenix.protocol.wrappers;

public class WrappedServerPing {
    private int playersOnline;

    public int getPlayersOnline() { return playersOnline; }

    public void setPlayersOnline(int playersOnline) { this.playersOnline = playersOnline; }
}
