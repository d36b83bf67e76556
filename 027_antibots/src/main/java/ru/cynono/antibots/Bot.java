package ru.cynono.antibots;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * A name seen by the filter: when it first joined, and whether it has passed the check by joining
 * again in time. Stored in bots.yml as its map.
 */
public class Bot implements ConfigurationSerializable {
    private final String name;
    private final long time;
    private boolean passed;

    public Bot(String name, long time) {
        this.name = name;
        this.time = time;
    }

    public Bot(Map<String, Object> map) {
        this(String.valueOf(map.get("name")), ((Number) map.get("time")).longValue());
        this.passed = Boolean.TRUE.equals(map.get("passed"));
    }

    public String getName() {
        return this.name;
    }

    public long getTime() {
        return this.time;
    }

    public boolean isPassed() {
        return this.passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", this.name);
        map.put("time", this.time);
        map.put("passed", this.passed);
        return map;
    }
}
