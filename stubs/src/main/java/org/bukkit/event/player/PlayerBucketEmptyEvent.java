// Stand-in for Bukkit's PlayerBucketEmptyEvent: a player pours the bucket in its hand out at a block; cancelling keeps it.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerBucketEmptyEvent extends PlayerEvent implements Cancellable {
    private final Block blockClicked;
    private boolean cancel;

    public PlayerBucketEmptyEvent(Player who, Block blockClicked) {
        super(who);
        this.blockClicked = blockClicked;
    }

    public Block getBlockClicked() { return blockClicked; }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
