// Stand-in for Bukkit's Player: a connected player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    @Override
    String getName();

    String getDisplayName();

    void setDisplayName(String name);

    boolean performCommand(String command);

    void kickPlayer(String message);
}
