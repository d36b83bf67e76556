// Stand-in for WorldGuard 7's Flags: the region flags our plug-ins set.
package com.sk89q.worldguard.protection.flags;

/**
 * Unlike WorldGuard's, these flags go into no flag registry and carry no default state.
 */
public final class Flags {
    public static final StateFlag PVP = new StateFlag("pvp");
    public static final StateFlag POTION_SPLASH = new StateFlag("potion-splash");
    public static final StateFlag OTHER_EXPLOSION = new StateFlag("other-explosion");
    public static final StateFlag RAVAGER_RAVAGE = new StateFlag("ravager-grief");
    public static final StateFlag ENDER_BUILD = new StateFlag("enderman-grief");
    public static final StateFlag TNT = new StateFlag("tnt");
    public static final StateFlag LIGHTER = new StateFlag("lighter");
    public static final StateFlag BUILD = new StateFlag("build");
    public static final StateFlag PISTONS = new StateFlag("pistons");
    public static final StateFlag CREEPER_EXPLOSION = new StateFlag("creeper-explosion");
    public static final StateFlag WITHER_DAMAGE = new StateFlag("wither-damage");
    public static final StateFlag CHEST_ACCESS = new StateFlag("chest-access");

    private Flags() {}
}
