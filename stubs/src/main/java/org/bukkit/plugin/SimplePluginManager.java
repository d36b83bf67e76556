// Stand-in for Bukkit's SimplePluginManager: loads plug-ins from plugin.yml in dependency order, enables them,
// and runs their @EventHandler methods by priority.
package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class SimplePluginManager implements PluginManager {
    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<PluginClassLoader> loaders = new ArrayList<>();
    private final List<RegisteredListener> listeners = new ArrayList<>();

    public SimplePluginManager(Server server) { this.server = server; }

    /** Adds a plug-in the stand-in server provides itself (another plug-in's stand-in): loaded and enabled. */
    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    /**
     * Loads every plug-in whose plugin.yml lies at the root of one of these jars or folders, each in its own
     * class loader, in depend/softdepend/loadbefore order, and calls onLoad. A plug-in whose hard dependency is
     * missing is left out with a log line.
     */
    public List<Plugin> loadPlugins(List<URL> roots) {
        Map<String, PluginDescriptionFile> descriptions = new LinkedHashMap<>();
        Map<String, URL> rootOf = new LinkedHashMap<>();
        for (URL root : roots) {
            try (InputStream in = (root.getPath().endsWith(".jar") ? new URL("jar:" + root + "!/plugin.yml") : new URL(root, "plugin.yml")).openStream()) {
                PluginDescriptionFile d = new PluginDescriptionFile(in);
                // A later plugin.yml whose name was already seen is dropped here without any log
                // line, whereas Bukkit logs an ambiguous-plugin-name error.
                if (descriptions.putIfAbsent(d.getName(), d) == null) rootOf.put(d.getName(), root);
            } catch (Exception e) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + root + "': " + e.getMessage());
            }
        }
        Map<String, List<String>> after = new LinkedHashMap<>();
        descriptions.forEach((name, d) -> {
            List<String> deps = new ArrayList<>(d.getDepend());
            deps.addAll(d.getSoftDepend());
            after.computeIfAbsent(name, k -> new ArrayList<>()).addAll(deps);
            for (String before : d.getLoadBefore()) after.computeIfAbsent(before, k -> new ArrayList<>()).add(name);
        });
        List<Plugin> loaded = new ArrayList<>();
        boolean progress = true;
        while (!descriptions.isEmpty() && progress) {
            progress = false;
            for (PluginDescriptionFile d : new ArrayList<>(descriptions.values())) {
                String missing = d.getDepend().stream().filter(n -> !plugins.containsKey(n) && !descriptions.containsKey(n)).findFirst().orElse(null);
                if (missing != null) {
                    server.getLogger().severe("Could not load '" + d.getName() + "': Unknown dependency " + missing);
                } else if (after.get(d.getName()).stream().anyMatch(descriptions::containsKey)) {
                    continue;
                } else {
                    try {
                        PluginClassLoader loader = new PluginClassLoader(server, d, rootOf.get(d.getName()), loaders);
                        loaders.add(loader);
                        JavaPlugin plugin = loader.getPlugin();
                        plugins.put(d.getName(), plugin);
                        server.getLogger().info("[" + d.getName() + "] Loading " + d.getFullName());
                        plugin.onLoad();
                        loaded.add(plugin);
                    } catch (Throwable e) {
                        server.getLogger().log(Level.SEVERE, "Could not load '" + d.getName() + "'", e);
                    }
                }
                descriptions.remove(d.getName());
                progress = true;
            }
        }
        descriptions.keySet().forEach(n -> server.getLogger().severe("Could not load '" + n + "': circular dependency"));
        return loaded;
    }

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    @Override
    public boolean isPluginEnabled(String name) { return isPluginEnabled(getPlugin(name)); }

    @Override
    public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugin.isEnabled(); }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin p && !p.isEnabled()) {
            server.getLogger().info("[" + p.getName() + "] Enabling " + p.getDescription().getFullName());
            try {
                p.setEnabled(true);
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + p.getDescription().getFullName() + " (Is it up to date?)", e);
                disablePlugin(p);
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin p && p.isEnabled()) {
            server.getLogger().info("[" + p.getName() + "] Disabling " + p.getDescription().getFullName());
            callEvent(new PluginDisableEvent(p));
            try {
                p.setEnabled(false);
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + p.getDescription().getFullName(), e);
            }
            server.getScheduler().cancelTasks(p);
            server.getServicesManager().unregisterAll(p);
            // Plug-in message channels stay registered here, while Bukkit's disablePlugin also
            // unregisters the plug-in's incoming and outgoing channels from the Messenger.
            HandlerList.unregisterAll(p);
        }
    }

    public void disablePlugins() {
        List<Plugin> all = new ArrayList<>(plugins.values());
        for (int i = all.size() - 1; i >= 0; i--) disablePlugin(all.get(i));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        List<Method> methods = new ArrayList<>(List.of(listener.getClass().getMethods()));
        for (Method m : listener.getClass().getDeclaredMethods()) if (!methods.contains(m)) methods.add(m);
        for (Method m : methods) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            // An @EventHandler method with a wrong signature is skipped silently here, while
            // Bukkit logs an error for each one.
            if (h == null || m.isBridge() || m.isSynthetic() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            listeners.add(new RegisteredListener(listener, plugin, m, h.priority(), h.ignoreCancelled()));
        }
        // All event types share one list here, kept in priority order, whereas Bukkit keeps a
        // HandlerList per event class.
        listeners.sort(Comparator.comparing(RegisteredListener::getPriority));
    }

    public void unregister(Predicate<RegisteredListener> which) { listeners.removeIf(which); }

    @Override
    public void callEvent(Event event) {
        // An asynchronous event fired on the main thread is not refused here, unlike Bukkit, which
        // throws IllegalStateException.
        for (RegisteredListener r : new ArrayList<>(listeners)) {
            if (!r.handles(event) || !r.getPlugin().isEnabled()) continue;
            try {
                r.callEvent(event);
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.getPlugin().getDescription().getFullName(), e);
            }
        }
    }
}
