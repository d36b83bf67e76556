// Stand-in for the game's crafting grid: the window it belongs to; clearing it empties the grid's slots.
package net.minecraft.server.v1_12_R1;

public class InventoryCrafting implements IInventory {
    public final Container container;
    private final Runnable clear;

    public InventoryCrafting(Container container, Runnable clear) {
        this.container = container;
        this.clear = clear;
    }

    @Override
    public void clear() { clear.run(); }
}
