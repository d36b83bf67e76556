package ru.cynono.antibots;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * A name the filter let in, and when it first did. Stored in bots.yml as its map.
 */
public class Bot implements ConfigurationSerializable {
    private final String name;
    private final long time;

    public Bot(String name, long time) {
        this.name = name;
        this.time = time;
    }

    public Bot(Map<String, Object> map) {
        this(String.valueOf(map.get("name")), ((Number) map.get("time")).longValue());
    }

    public String getName() {
        return this.name;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", this.name);
        map.put("time", this.time);
        return map;
    }
}
