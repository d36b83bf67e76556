// Stand-in for Bukkit's World: a named world whose blocks and entities the stand-in keeps in memory.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface World {
    enum Environment { NORMAL, NETHER, THE_END }

    String getName();

    UUID getUID();

    Environment getEnvironment();

    Location getSpawnLocation();

    boolean setSpawnLocation(int x, int y, int z);

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    int getHighestBlockYAt(int x, int z);

    Block getHighestBlockAt(int x, int z);

    Block getHighestBlockAt(Location location);

    List<Player> getPlayers();

    List<Entity> getEntities();

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
}
