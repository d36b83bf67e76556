// Stand-in for Bukkit's OfflinePlayer: a player known by name, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    Player getPlayer();

    boolean isOp();

    void setOp(boolean value);

    boolean hasPlayedBefore();
}
