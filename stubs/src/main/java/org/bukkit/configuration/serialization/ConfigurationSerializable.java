// Stand-in for Bukkit's ConfigurationSerializable: an object a YAML configuration stores as a map of its values,
// marked "==" with its class (see ConfigurationSerialization).
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
