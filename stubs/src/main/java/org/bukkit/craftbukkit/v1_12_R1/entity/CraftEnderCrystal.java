// Stand-in for the server's end crystal: spawned from the console (spawn ENDER_CRYSTAL ...), it can hurt a player
// ("@Name damage ENTITY_EXPLOSION AMOUNT #ID").
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EntityType;

public class CraftEnderCrystal extends CraftLivingEntity implements EnderCrystal {
    public CraftEnderCrystal(CraftServer server, Location location) { super(server, EntityType.ENDER_CRYSTAL, location, 1); }
}
