// Stand-in for the game's NBT list: a list of NBT values, here compounds.
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NBTTagList extends NBTBase {
    private List<NBTBase> list = new ArrayList<>();

    /**
     * Unlike the game's list, which refuses an element whose type differs from its own, this
     * accepts any value.
     */
    public void add(NBTBase value) { list.add(value); }

    public int size() { return list.size(); }

    public NBTTagCompound get(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NBTTagCompound c ? c : new NBTTagCompound(); }

    /** The compounds as plain maps, as a config file holds them. */
    public List<Map<String, Object>> toList() { return list.stream().map(b -> ((NBTTagCompound) b).toMap()).toList(); }

    static NBTTagList fromList(List<?> values) {
        NBTTagList out = new NBTTagList();
        for (Object v : values) out.add(NBTTagCompound.fromMap((Map<?, ?>) v));
        return out;
    }

    @Override
    public NBTTagList clone() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase b : list) copy.list.add(b.clone());
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagList l && l.list.equals(list); }

    @Override
    public int hashCode() { return list.hashCode(); }

    @Override
    public String toString() { return list.toString(); }
}
