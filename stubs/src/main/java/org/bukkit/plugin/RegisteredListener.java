// Stand-in for Bukkit's RegisteredListener: one @EventHandler method of a plug-in's listener.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {
    private final Listener listener;
    private final Plugin plugin;
    private final Method method;
    private final Class<?> eventType;
    private final EventPriority priority;
    private final boolean ignoreCancelled;

    /**
     * Takes the handler Method itself, while Bukkit's takes an EventExecutor, with the plug-in
     * after the priority.
     */
    public RegisteredListener(Listener listener, Plugin plugin, Method method, EventPriority priority, boolean ignoreCancelled) {
        this.listener = listener;
        this.plugin = plugin;
        this.method = method;
        this.eventType = method.getParameterTypes()[0];
        this.priority = priority;
        this.ignoreCancelled = ignoreCancelled;
        method.setAccessible(true);
    }

    public Listener getListener() { return listener; }

    public Plugin getPlugin() { return plugin; }

    public EventPriority getPriority() { return priority; }

    public boolean isIgnoringCancelled() { return ignoreCancelled; }

    /** An event of this type or below it, unless a class between them holds its own handler list (a static getHandlerList). */
    boolean handles(Event event) {
        for (Class<?> c = event.getClass(); c != eventType; c = c.getSuperclass()) {
            if (c == null || java.util.Arrays.stream(c.getDeclaredMethods()).anyMatch(m -> m.getName().equals("getHandlerList"))) return false;
        }
        return true;
    }

    public void callEvent(Event event) throws Throwable {
        if (ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) return;
        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException e) {
            // Rethrows what the handler threw as it is, where Bukkit's wraps it in an
            // EventException.
            throw e.getCause();
        }
    }
}
