// Stand-in for Bukkit's ConfigurationSerialization: the classes a YAML configuration may build back from a map
// marked "==" with the class name, through their static deserialize(Map) or their constructor taking a Map.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigurationSerialization {
    private static final Map<String, Class<? extends ConfigurationSerializable>> classes = new ConcurrentHashMap<>();

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) { classes.put(clazz.getName(), clazz); }

    public static Class<? extends ConfigurationSerializable> getClassByAlias(String alias) { return alias == null ? null : classes.get(alias); }

    /** The object the map stands for, or null when its class is not registered or cannot take the map. */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Class<? extends ConfigurationSerializable> clazz = getClassByAlias(String.valueOf(args.get("==")));
        if (clazz == null) return null;
        try {
            try {
                Method m = clazz.getMethod("deserialize", Map.class);
                return clazz.cast(m.invoke(null, args));
            } catch (NoSuchMethodException e) {
                return clazz.getConstructor(Map.class).newInstance(args);
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
