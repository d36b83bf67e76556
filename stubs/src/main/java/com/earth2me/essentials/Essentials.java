// Stand-in for the Essentials plug-in ("Essentials"): one User per player.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.entity.Player;

public class Essentials extends StandInPlugin {
    private final Map<UUID, User> users = new HashMap<>();

    public Essentials() { super("Essentials"); }

    public User getUser(Player base) { return users.computeIfAbsent(base.getUniqueId(), k -> new User(base)); }
}
