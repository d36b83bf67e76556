/*
 * Names both sides of a player kill: the killer is kept here and the victim is the event's player.
 */
package ru.calrovel.api.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * A player killed another: getPlayer() is the one killed.
 */
public class PlayerKillEvent extends PlayerEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player killer;

    /**
     * The killer comes first in the arguments, the victim second.
     */
    public PlayerKillEvent(Player killer, Player player) {
        super(player);
        this.killer = killer;
    }

    public Player getKiller() {
        return killer;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
