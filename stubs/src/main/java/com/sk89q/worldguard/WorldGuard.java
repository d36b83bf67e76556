// Stand-in for WorldGuard 7's entry point: its platform's region container, over the regions of the WorldGuard
// stand-in plug-in (the same regions its WorldGuard 6 calls and the console's "region define" see).
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

public final class WorldGuard {
    private static final WorldGuard INSTANCE = new WorldGuard();
    private final WorldGuardPlatform platform = new WorldGuardPlatform();

    public static WorldGuard getInstance() { return INSTANCE; }

    public WorldGuardPlatform getPlatform() { return platform; }
}
