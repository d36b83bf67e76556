// Stand-in for the PlayerPoints plug-in ("PlayerPoints"): each player's points, kept by its API; set from the console
// with "@Name points N".
package org.black_ixx.playerpoints;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;

public class PlayerPoints extends StandInPlugin {
    private final PlayerPointsAPI api = new PlayerPointsAPI();

    public PlayerPoints() { super("PlayerPoints"); }

    public PlayerPointsAPI getAPI() { return api; }
}
