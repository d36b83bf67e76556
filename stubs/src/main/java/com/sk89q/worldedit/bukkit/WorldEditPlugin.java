// Stand-in for WorldEdit 7's plug-in ("WorldEdit"), which the plug-ins that paste or name its types depend on.
package com.sk89q.worldedit.bukkit;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;

public class WorldEditPlugin extends StandInPlugin {
    public WorldEditPlugin() { super("WorldEdit"); }
}
