// Stand-in for the server's leather armour meta: its dye.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    private Color color;

    @Override
    public Color getColor() { return color; }

    @Override
    public void setColor(Color color) { this.color = color; }

    @Override
    public CraftMetaLeatherArmor clone() { return (CraftMetaLeatherArmor) super.clone(); }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(color, ((CraftMetaLeatherArmor) o).color); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(color); }

    @Override
    public String toString() { return (super.toString() + (color == null ? "" : " " + color)).trim(); }
}
