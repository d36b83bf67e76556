package ru.gartalia.smartfakeonline.baseplugin.config;

import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * A YAML file of the plugin, or one node in it (path "" is the whole file). Nodes share the
 * file's values, so a set shows in every node read after it.
 */
public class Configuration implements ConfigurationNode {

    private final ConfigurationSection root;
    private final String path;

    public Configuration(ConfigurationSection root, String path) {
        this.root = root;
        this.path = path;
    }

    @Override
    public String getName() {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /**
     * The value at this node, or the given fallback when none is set.
     */
    @Override
    public Object get(Object def) {
        return path.isEmpty() ? root : root.get(path, def);
    }

    @Override
    public boolean getAsBoolean(boolean def) {
        return root.getBoolean(path, def);
    }

    @Override
    public String getAsString(String def) {
        return root.getString(path, def);
    }

    @Override
    public long getAsLong(long def) {
        return root.getLong(path, def);
    }

    @Override
    public int getAsInt(int def) {
        return root.getInt(path, def);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> getAsList(List<T> def) {
        return root.isList(path) ? (List<T>) root.getList(path) : def;
    }

    @Override
    public List<Map<?, ?>> getAsMapList() {
        return getAsList(List.of()).stream().filter(o -> o instanceof Map).<Map<?, ?>>map(o -> (Map<?, ?>) o).toList();
    }

    @Override
    public List<String> getAsStringList() {
        return root.getStringList(path);
    }

    @Override
    public ConfigurationNode getNode(String path) {
        return new Configuration(root, this.path.isEmpty() ? path : this.path + "." + path);
    }

    @Override
    public List<ConfigurationNode> getChildNodes() {
        ConfigurationSection section = path.isEmpty() ? root : root.getConfigurationSection(path);
        return section == null ? List.of() : section.getKeys(false).stream().map(this::getNode).toList();
    }

    @Override
    public void set(Object value) {
        root.set(path, value);
    }

    @Override
    public boolean isEmpty() {
        return get(null) == null;
    }

}
