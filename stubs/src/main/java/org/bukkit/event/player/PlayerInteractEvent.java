// Stand-in for Bukkit's PlayerInteractEvent: a player clicks air or a block with what is in its hand.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event.Result;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    protected ItemStack item;
    protected Action action;
    protected Block blockClicked;
    private final EquipmentSlot hand;
    private boolean cancelled;

    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, EquipmentSlot hand) {
        super(who);
        this.action = action;
        this.item = item;
        this.blockClicked = clickedBlock;
        this.hand = hand;
    }

    public Action getAction() { return action; }

    @Override
    public boolean isCancelled() { return cancelled; }

    /**
     * Only sets a flag, unlike Bukkit, which sets both use results to DENY.
     */
    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    public ItemStack getItem() { return item; }

    public Material getMaterial() { return item == null ? Material.AIR : item.getType(); }

    public boolean hasBlock() { return blockClicked != null; }

    public boolean hasItem() { return item != null; }

    public Block getClickedBlock() { return blockClicked; }

    public EquipmentSlot getHand() { return hand; }

    /**
     * Both start DEFAULT; Bukkit sets the block one to ALLOW, or DENY without a block.
     */
    private Result useBlock = Result.DEFAULT, useItem = Result.DEFAULT;

    public Result useInteractedBlock() { return useBlock; }

    public void setUseInteractedBlock(Result use) { this.useBlock = use; }

    public Result useItemInHand() { return useItem; }

    public void setUseItemInHand(Result use) { this.useItem = use; }
}
