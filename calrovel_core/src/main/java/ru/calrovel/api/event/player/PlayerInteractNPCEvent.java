package ru.calrovel.api.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

import ru.calrovel.api.entity.npc.NPC;

/**
 * A player used (right-clicked) an NPC.
 */
public class PlayerInteractNPCEvent extends PlayerEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    private final NPC npc;

    public PlayerInteractNPCEvent(Player player, NPC npc) {
        super(player);
        this.npc = npc;
    }

    public NPC getNpc() {
        return npc;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
