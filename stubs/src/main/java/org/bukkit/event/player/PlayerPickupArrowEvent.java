// Stand-in for Bukkit's PlayerPickupArrowEvent: a player walks over an arrow stuck in the ground, seen as its item.
package org.bukkit.event.player;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerPickupArrowEvent extends PlayerEvent implements Cancellable {
    private final Item item;
    private final Arrow arrow;
    private boolean cancel;

    public PlayerPickupArrowEvent(Player player, Item item, Arrow arrow) {
        super(player);
        this.item = item;
        this.arrow = arrow;
    }

    public Item getItem() { return item; }

    public Arrow getArrow() { return arrow; }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
