// Stand-in for the game's container: a window a player has open, by the number its client knows it under.
package net.minecraft.server.v1_12_R1;

public class Container {
    public int windowId;

    public Container(int windowId) { this.windowId = windowId; }
}
