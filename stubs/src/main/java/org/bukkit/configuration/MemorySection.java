// Stand-in for Bukkit's MemorySection: a section held in a map; a value missing here is read from the defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final ConfigurationSection parent;
    private final String path;
    private final String fullPath;

    protected MemorySection() {
        if (!(this instanceof Configuration)) throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
        this.root = (Configuration) this;
        this.parent = null;
        this.path = "";
        this.fullPath = "";
    }

    protected MemorySection(ConfigurationSection parent, String path) {
        this.parent = parent;
        this.path = path;
        this.root = parent.getRoot();
        this.fullPath = parent.getCurrentPath().isEmpty() ? path : parent.getCurrentPath() + "." + path;
    }

    @Override
    public Set<String> getKeys(boolean deep) { return getValues(deep).keySet(); }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> out = new LinkedHashMap<>();
        ConfigurationSection defaults = getDefaultSection();
        if (defaults != null && root.options().copyDefaults()) out.putAll(defaults.getValues(deep));
        collect(this, out, "", deep);
        return out;
    }

    private static void collect(MemorySection section, Map<String, Object> out, String prefix, boolean deep) {
        section.map.forEach((k, v) -> {
            out.put(prefix + k, v);
            if (deep && v instanceof MemorySection child) collect(child, out, prefix + k + ".", true);
        });
    }

    private ConfigurationSection getDefaultSection() {
        Configuration defaults = root.getDefaults();
        if (defaults == null || defaults == this) return null;
        return fullPath.isEmpty() ? defaults : defaults.getConfigurationSection(fullPath);
    }

    @Override
    public boolean contains(String path) { return get(path) != null; }

    /**
     * copyDefaults is ignored here, so a value found only in the defaults is never set; with
     * copyDefaults on, Bukkit answers as contains does.
     */
    @Override
    public boolean isSet(String path) { return get(path, null) != null; }

    @Override
    public String getCurrentPath() { return fullPath; }

    @Override
    public String getName() { return path; }

    @Override
    public Configuration getRoot() { return root; }

    @Override
    public ConfigurationSection getParent() { return parent; }

    @Override
    public Object get(String path) {
        ConfigurationSection defaults = getDefaultSection();
        return get(path, defaults == null ? null : defaults.get(path));
    }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        // The separator is always '.' here, where Bukkit takes it from the root's options.
        int dot = path.indexOf('.');
        if (dot < 0) {
            Object v = map.get(path);
            return v == null ? def : v;
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection s ? s.get(path.substring(dot + 1), def) : def;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value);
            return;
        }
        String key = path.substring(0, dot);
        Object child = map.get(key);
        if (!(child instanceof ConfigurationSection)) {
            if (value == null) return;
            child = createSection(key);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            Object child = map.get(path.substring(0, dot));
            ConfigurationSection s = child instanceof ConfigurationSection c ? c : createSection(path.substring(0, dot));
            return s.createSection(path.substring(dot + 1));
        }
        MemorySection section = new MemorySection(this, path);
        map.put(path, section);
        return section;
    }

    @Override
    public String getString(String path) {
        Object v = get(path);
        return v == null ? null : v.toString();
    }

    @Override
    public String getString(String path, String def) {
        Object v = get(path, def);
        return v == null ? def : v.toString();
    }

    @Override
    public boolean isString(String path) { return get(path) instanceof String; }

    @Override
    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }

    @Override
    public int getInt(String path, int def) { return get(path, def) instanceof Number n ? n.intValue() : def; }

    @Override
    public boolean isInt(String path) { return get(path) instanceof Integer; }

    @Override
    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

    @Override
    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean b ? b : def; }

    @Override
    public boolean isBoolean(String path) { return get(path) instanceof Boolean; }

    @Override
    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }

    @Override
    public double getDouble(String path, double def) { return get(path, def) instanceof Number n ? n.doubleValue() : def; }

    @Override
    public long getLong(String path) { return get(path) instanceof Number n ? n.longValue() : 0; }

    @Override
    public long getLong(String path, long def) { return get(path, def) instanceof Number n ? n.longValue() : def; }

    @Override
    public List<?> getList(String path) { return get(path) instanceof List<?> l ? l : null; }

    @Override
    public boolean isList(String path) { return get(path) instanceof List; }

    @Override
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        List<?> list = getList(path);
        // Any Number is taken here, BigDecimal included; Bukkit takes only Strings and the
        // primitive wrappers.
        if (list != null) for (Object o : list) if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) out.add(String.valueOf(o));
        return out;
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        List<Integer> out = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object o : list) {
                if (o instanceof Number n) out.add(n.intValue());
                else if (o instanceof Character c) out.add((int) c);
                else if (o instanceof String s) {
                    try {
                        out.add(Integer.valueOf(s));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return out;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    @Override
    public org.bukkit.inventory.ItemStack getItemStack(String path) { return get(path) instanceof org.bukkit.inventory.ItemStack i ? i : null; }

    @Override
    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    /** The plain nested maps of this section, as YAML writes them. */
    public Map<String, Object> toMap(boolean withDefaults) {
        Map<String, Object> out = new LinkedHashMap<>();
        ConfigurationSection defaults = getDefaultSection();
        if (withDefaults && defaults instanceof MemorySection d) out.putAll(d.toMap(false));
        map.forEach((k, v) -> {
            Object old = out.get(k);
            if (v instanceof MemorySection s) {
                Map<String, Object> m = s.toMap(withDefaults);
                if (old instanceof Map<?, ?> om) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> merged = new LinkedHashMap<>((Map<String, Object>) om);
                    merged.putAll(m);
                    m = merged;
                }
                out.put(k, m);
            } else {
                out.put(k, v);
            }
        });
        return out;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[path='" + fullPath + "']"; }
}
