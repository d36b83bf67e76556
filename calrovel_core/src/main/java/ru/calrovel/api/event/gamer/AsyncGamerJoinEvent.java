/*
 * Fired when a joining player's Gamer has been loaded; it carries that Gamer to listeners.
 */
package ru.calrovel.api.event.gamer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import ru.calrovel.structure.gamer.Gamer;

/**
 * A joining player's Gamer is loaded, off the main thread.
 */
public class AsyncGamerJoinEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Gamer gamer;

    public AsyncGamerJoinEvent(Gamer gamer) {
        // true marks the event asynchronous, and Bukkit rejects firing it from the main thread.
        super(true);
        this.gamer = gamer;
    }

    public Gamer getGamer() {
        return gamer;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
