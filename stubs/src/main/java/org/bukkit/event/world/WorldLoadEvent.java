// Stand-in for Bukkit's WorldLoadEvent: a world is loaded (the server's own worlds after the plug-ins that load at
// STARTUP are enabled, a plug-in's when it creates one).
package org.bukkit.event.world;

import org.bukkit.World;

public class WorldLoadEvent extends WorldEvent {
    public WorldLoadEvent(World world) { super(world); }
}
