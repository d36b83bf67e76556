// Stand-in for Bukkit's YamlConfiguration: a configuration in YAML, read and written with snakeyaml (item stacks and
// the registered ConfigurationSerializable classes as their maps marked "==").
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setWidth(Integer.MAX_VALUE);
        // An item stack is written as its map, marked "==" with its class, as Bukkit's serialized objects are.
        Representer representer = new Representer(options) {
            {
                representers.put(ItemStack.class, data -> {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("==", ItemStack.class.getName());
                    item.putAll(((ItemStack) data).serialize());
                    return representMapping(Tag.MAP, item, DumperOptions.FlowStyle.BLOCK);
                });
                multiRepresenters.put(ConfigurationSerializable.class, data -> {
                    Map<String, Object> object = new LinkedHashMap<>();
                    object.put("==", data.getClass().getName());
                    object.putAll(((ConfigurationSerializable) data).serialize());
                    return representMapping(Tag.MAP, object, DumperOptions.FlowStyle.BLOCK);
                });
            }
        };
        return new Yaml(representer, options);
    }

    @Override
    public String saveToString() {
        Map<String, Object> values = toMap(options().copyDefaults());
        return values.isEmpty() ? "" : yaml().dump(values);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            input = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (input == null) return;
        if (!(input instanceof Map<?, ?> m)) throw new InvalidConfigurationException("Top level is not a Map.");
        fill(this, m);
    }

    @SuppressWarnings("unchecked")
    private static void fill(ConfigurationSection section, Map<?, ?> input) {
        input.forEach((k, v) -> {
            if (v instanceof Map<?, ?> m && ItemStack.class.getName().equals(m.get("=="))) section.set(String.valueOf(k), ItemStack.deserialize((Map<String, Object>) m));
            else if (v instanceof Map<?, ?> m && ConfigurationSerialization.getClassByAlias(String.valueOf(m.get("=="))) != null) section.set(String.valueOf(k), ConfigurationSerialization.deserializeObject((Map<String, ?>) m));
            else if (v instanceof Map<?, ?> m) fill(section.createSection(String.valueOf(k)), m);
            else section.set(String.valueOf(k), v);
        });
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
        } catch (IOException | InvalidConfigurationException ex) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, ex);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException ex) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", ex);
        }
        return config;
    }
}
