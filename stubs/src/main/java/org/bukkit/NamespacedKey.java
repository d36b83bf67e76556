// Stand-in for Bukkit's NamespacedKey: a plug-in's name and a key, as "plugin:key".
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    private NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key.toLowerCase();
    }

    public NamespacedKey(Plugin plugin, String key) { this(plugin.getName().toLowerCase(), key); }

    /** A key of the game itself, as its own recipes have. */
    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }

    @Override
    public boolean equals(Object o) { return o instanceof NamespacedKey k && k.toString().equals(toString()); }

    @Override
    public int hashCode() { return toString().hashCode(); }

    @Override
    public String toString() { return namespace + ":" + key; }
}
