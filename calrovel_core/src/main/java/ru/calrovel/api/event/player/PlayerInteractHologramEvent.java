/*
 * Carries the clicked hologram and the button used, as one kind of custom-stand click.
 */
package ru.calrovel.api.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

import ru.calrovel.api.hologram.Hologram;

/**
 * A player clicks a line of a hologram.
 */
public class PlayerInteractHologramEvent extends PlayerInteractCustomStandEvent {

    /**
     * Bukkit finds listeners through the static getHandlerList, which must return the same list as
     * getHandlers.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Hologram hologram;

    public PlayerInteractHologramEvent(Player player, Hologram hologram, Action action) {
        super(player, action);
        this.hologram = hologram;
    }

    public Hologram getHologram() {
        return hologram;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
