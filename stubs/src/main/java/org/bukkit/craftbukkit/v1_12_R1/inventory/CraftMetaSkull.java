// Stand-in for the server's player-head meta: the owner's name.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Map;
import java.util.Objects;

import com.mojang.authlib.GameProfile;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private String owner;
    /** The head's own profile (its skin), which plug-ins set by reflection. */
    private GameProfile profile;

    @Override
    public String getOwner() { return owner; }

    @Override
    public boolean hasOwner() { return owner != null; }

    @Override
    public boolean setOwner(String owner) {
        // Any name is accepted here; CraftBukkit returns false for a name over 16 characters and
        // replaces the profile, which this stub leaves as it was.
        this.owner = owner;
        return true;
    }

    @Override
    public OfflinePlayer getOwningPlayer() { return owner == null ? null : Bukkit.getOfflinePlayer(owner); }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) { return setOwner(owner == null ? null : owner.getName()); }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> out = super.serialize();
        if (owner != null) out.put("skull-owner", owner);
        return out;
    }

    @Override
    public void deserialize(Map<?, ?> values) {
        super.deserialize(values);
        owner = (String) values.get("skull-owner");
    }

    @Override
    public CraftMetaSkull clone() { return (CraftMetaSkull) super.clone(); }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(owner, ((CraftMetaSkull) o).owner) && profile == ((CraftMetaSkull) o).profile; }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(owner); }

    @Override
    public String toString() { return (super.toString() + (owner == null ? "" : " owner=" + owner) + (profile == null ? "" : " skin")).trim(); }
}
