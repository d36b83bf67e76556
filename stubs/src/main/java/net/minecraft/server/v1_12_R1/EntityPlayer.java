// Stand-in for the game's own player object, which plug-ins reach through CraftPlayer.getHandle(): its ping and its
// connection.
package net.minecraft.server.v1_12_R1;

public class EntityPlayer extends EntityHuman {
    public int ping;
    public final PlayerConnection playerConnection = new PlayerConnection(this);

    /** The window the player has open (its own inventory, window 0, when none), as its client numbers it. */
    public final Container defaultContainer = new Container(0);
    public Container activeContainer = defaultContainer;
    private int containerCounter;

    /** The number of the next window the player opens: 1 to 100, then round again. */
    public int nextContainerCounter() { return containerCounter = containerCounter % 100 + 1; }

    /** Sends the window's slots to the client again; the stand-in's client always shows the server's slots. */
    public void updateInventory(Container container) {
    }
}
