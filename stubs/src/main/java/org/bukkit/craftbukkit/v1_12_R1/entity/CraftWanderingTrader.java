// Stand-in for the server's wandering trader.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.WanderingTrader;

/**
 * Only a living entity with 20 health.
 */
public class CraftWanderingTrader extends CraftLivingEntity implements WanderingTrader {
    public CraftWanderingTrader(CraftServer server, Location location) { super(server, EntityType.WANDERING_TRADER, location, 20); }
}
