// Stand-in for the server's leather armour meta: its colour (undyed leather by default).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    static final Color DEFAULT = Color.fromRGB(0xA0, 0x65, 0x40);
    private Color color = DEFAULT;

    @Override
    public Color getColor() { return color; }

    @Override
    public void setColor(Color color) { this.color = color == null ? DEFAULT : color; }

    @Override
    public CraftMetaLeatherArmor clone() { return (CraftMetaLeatherArmor) super.clone(); }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(color, ((CraftMetaLeatherArmor) o).color); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + color.hashCode(); }

    @Override
    public String toString() { return (super.toString() + (color.equals(DEFAULT) ? "" : " color=" + color.getRed() + "," + color.getGreen() + "," + color.getBlue())).trim(); }
}
