// Stand-in for Bukkit's PluginClassLoader: one per plug-in; looks in the plug-in's own jar first, then in the
// other plug-ins', then in the host's class path, and makes the plug-in's main class.
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class PluginClassLoader extends URLClassLoader {
    static { ClassLoader.registerAsParallelCapable(); }

    final Server server;
    final PluginDescriptionFile description;
    final URL root;
    private final List<PluginClassLoader> others;
    private final JavaPlugin plugin;

    public PluginClassLoader(Server server, PluginDescriptionFile description, URL root, List<PluginClassLoader> others) throws ReflectiveOperationException {
        super(new URL[] {root}, PluginClassLoader.class.getClassLoader());
        this.server = server;
        this.description = description;
        this.root = root;
        this.others = others;
        Class<?> main = Class.forName(description.getMain(), true, this);
        this.plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
    }

    public JavaPlugin getPlugin() { return plugin; }

    Class<?> findOwn(String name) {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null) return c;
            try {
                return findClass(name);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // The plug-in's own jar is searched before the host's class path, whereas Bukkit's loader
        // asks the parent loader first.
        Class<?> c = name.startsWith("java.") ? null : findOwn(name);
        for (int i = 0; c == null && !name.startsWith("java.") && i < others.size(); i++) {
            if (others.get(i) != this) c = others.get(i).findOwn(name);
        }
        if (c == null) c = getParent().loadClass(name);
        if (resolve) resolveClass(c);
        return c;
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }
}
