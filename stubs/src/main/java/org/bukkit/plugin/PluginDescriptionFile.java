// Stand-in for Bukkit's PluginDescriptionFile: what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Object loaded = new Yaml().load(stream);
        if (!(loaded instanceof Map)) throw new InvalidDescriptionException("plugin.yml is not a map");
        this.map = castMap(loaded);
        // Checks only that name, version and main are present, while Bukkit's also rejects a name
        // with characters other than letters, digits, spaces, dots, dashes and underscores, and a
        // main class under org.bukkit.
        if (getName() == null || getMain() == null || getVersion() == null) throw new InvalidDescriptionException("plugin.yml needs name, version and main");
    }

    /** A description of a plug-in that the stand-in server provides itself. */
    public PluginDescriptionFile(String name, String version, String main) {
        this.map = new LinkedHashMap<>(Map.of("name", name, "version", version, "main", main));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) { return o instanceof Map ? (Map<String, Object>) o : Collections.emptyMap(); }

    private String string(String key) { return map.get(key) == null ? null : map.get(key).toString(); }

    private List<String> list(String key) {
        Object v = map.get(key);
        List<String> out = new ArrayList<>();
        if (v instanceof List<?> l) for (Object o : l) out.add(o.toString());
        else if (v != null) out.add(v.toString());
        return out;
    }

    public String getName() { return string("name"); }

    public String getVersion() { return string("version"); }

    public String getMain() { return string("main"); }

    public String getDescription() { return string("description"); }

    public List<String> getAuthors() {
        List<String> authors = list("authors");
        if (map.get("author") != null) authors.add(0, string("author"));
        return authors;
    }

    public String getFullName() { return getName() + " v" + getVersion(); }

    public List<String> getDepend() { return list("depend"); }

    public List<String> getSoftDepend() { return list("softdepend"); }

    public List<String> getLoadBefore() { return list("loadbefore"); }

    /**
     * Any value but STARTUP, unknown ones included, gives POSTWORLD here, while Bukkit's throws
     * InvalidDescriptionException for an unknown load value.
     */
    public PluginLoadOrder getLoad() { return "STARTUP".equalsIgnoreCase(string("load")) ? PluginLoadOrder.STARTUP : PluginLoadOrder.POSTWORLD; }

    /** Each command of plugin.yml with its keys (description, usage, aliases, permission, permission-message). */
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        castMap(map.get("commands")).forEach((k, v) -> out.put(k, castMap(v)));
        return out;
    }

    /** Each permission of plugin.yml with its keys (default, children). */
    public Map<String, Map<String, Object>> getPermissions() {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        castMap(map.get("permissions")).forEach((k, v) -> out.put(k, castMap(v)));
        return out;
    }
}
