// Stand-in for Bukkit's MaterialData: a material with its data value, as a block held them before 1.13.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
    private final Material type;
    private final byte data;

    public MaterialData(Material type) { this(type, (byte) 0); }

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public Material getItemType() { return type; }

    public int getItemTypeId() { return type.getId(); }

    public byte getData() { return data; }

    @Override
    public boolean equals(Object o) { return o instanceof MaterialData m && m.type == type && m.data == data; }

    @Override
    public int hashCode() { return type.hashCode() * 31 + data; }

    @Override
    public String toString() { return type + "(" + data + ")"; }
}
