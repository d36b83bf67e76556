/*
 * A node in a configuration tree: the typed getters take a default value, getNode looks up a path
 * such as "periods.day", and set writes a value.
 */
package ru.gartalia.smartfakeonline.baseplugin.config;

import java.util.List;
import java.util.Map;

public interface ConfigurationNode {

    String getName();

    Object get(Object o);

    boolean getAsBoolean(boolean def);

    String getAsString(String def);

    long getAsLong(long def);

    int getAsInt(int def);

    <T> List<T> getAsList(List<T> def);

    List<Map<?, ?>> getAsMapList();

    List<String> getAsStringList();

    ConfigurationNode getNode(String path);

    List<ConfigurationNode> getChildNodes();

    void set(Object value);

    boolean isEmpty();

}
