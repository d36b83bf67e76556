/*
 * Carries the NPC a player clicked and whether the click was left or right. It uses the core's own
 * ClickType, not Bukkit's inventory one.
 */
package ru.calrovel.api.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

import ru.calrovel.api.depend.ClickType;
import ru.calrovel.api.entity.npc.NPC;

/**
 * A player clicks an NPC it sees.
 */
public class PlayerInteractNPCEvent extends PlayerEvent {

    /**
     * There is one list per event class, shared by getHandlers and the static getHandlerList that
     * Bukkit looks up.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final NPC npc;
    private final ClickType clickType;

    public PlayerInteractNPCEvent(Player player, NPC npc, ClickType clickType) {
        super(player);
        this.npc = npc;
        this.clickType = clickType;
    }

    public NPC getNpc() {
        return npc;
    }

    public ClickType getClickType() {
        return clickType;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
