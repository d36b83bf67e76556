// Stand-in for the game's NBT compound: named values (strings, numbers, compounds, lists) of an item's tag.
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public Set<String> c() { return map.keySet(); }

    public boolean hasKey(String key) { return map.containsKey(key); }

    public void remove(String key) { map.remove(key); }

    public boolean isEmpty() { return map.isEmpty(); }

    public void set(String key, NBTBase value) { map.put(key, value); }

    /**
     * Strings and numbers are kept as plain Java values here, so get gives null for them, unlike
     * the game, which gives an NBT value for every kind.
     */
    public NBTBase get(String key) { return map.get(key) instanceof NBTBase b ? b : null; }

    public void setString(String key, String value) { map.put(key, value); }

    public String getString(String key) { return map.get(key) instanceof String s ? s : ""; }

    public void setInt(String key, int value) { map.put(key, value); }

    public int getInt(String key) { return map.get(key) instanceof Number n ? n.intValue() : 0; }

    public void setLong(String key, long value) { map.put(key, value); }

    public long getLong(String key) { return map.get(key) instanceof Number n ? n.longValue() : 0; }

    public void setDouble(String key, double value) { map.put(key, value); }

    public double getDouble(String key) { return map.get(key) instanceof Number n ? n.doubleValue() : 0; }

    public NBTTagCompound getCompound(String key) { return map.get(key) instanceof NBTTagCompound c ? c : new NBTTagCompound(); }

    /**
     * The type argument is ignored here; the game gives an empty list when the stored list holds
     * another element type.
     */
    public NBTTagList getList(String key, int type) { return map.get(key) instanceof NBTTagList l ? l : new NBTTagList(); }

    /** The tag as plain maps and lists, as a config file holds it. */
    public Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k, v instanceof NBTTagCompound c ? c.toMap() : v instanceof NBTTagList l ? l.toList() : v));
        return out;
    }

    /** The tag toMap wrote. */
    public static NBTTagCompound fromMap(Map<?, ?> values) {
        NBTTagCompound tag = new NBTTagCompound();
        values.forEach((k, v) -> tag.map.put(String.valueOf(k), v instanceof Map<?, ?> m ? fromMap(m) : v instanceof List<?> l ? NBTTagList.fromList(l) : v));
        return tag;
    }

    @Override
    public NBTTagCompound clone() {
        NBTTagCompound copy = new NBTTagCompound();
        map.forEach((k, v) -> copy.map.put(k, v instanceof NBTBase b ? b.clone() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagCompound c && c.map.equals(map); }

    @Override
    public int hashCode() { return map.hashCode(); }

    @Override
    public String toString() { return map.toString(); }
}
