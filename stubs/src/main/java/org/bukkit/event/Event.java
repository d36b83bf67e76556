// Stand-in for Bukkit's Event: the base of every event; the plug-in manager finds handlers by the event's class.
package org.bukkit.event;

public abstract class Event {
    private final boolean async;

    protected Event() { this(false); }

    protected Event(boolean isAsync) { this.async = isAsync; }

    public String getEventName() { return getClass().getSimpleName(); }

    public HandlerList getHandlers() { return null; }

    public final boolean isAsynchronous() { return async; }

    /** Whether an action an event stands for happens: denied, allowed, or as the game decides. */
    public enum Result { DENY, DEFAULT, ALLOW }
}
