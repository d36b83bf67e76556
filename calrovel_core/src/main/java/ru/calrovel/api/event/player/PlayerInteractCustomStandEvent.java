package ru.calrovel.api.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * A player clicks one of the core's own stands (a hologram's), with the left or the right button.
 */
public abstract class PlayerInteractCustomStandEvent extends PlayerEvent {

    private final Action action;

    protected PlayerInteractCustomStandEvent(Player player, Action action) {
        super(player);
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public enum Action {
        LEFT_CLICK, RIGHT_CLICK
    }
}
