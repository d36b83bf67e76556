// Stand-in for Essentials' User: a player's vanish and god mode, set from the console with
// "@Name vanish on|off" and "@Name god on|off".
package com.earth2me.essentials;

import org.bukkit.entity.Player;

public class User {
    private final Player base;
    private boolean vanished;
    private boolean godMode;

    public User(Player base) { this.base = base; }

    public Player getBase() { return base; }

    public boolean isVanished() { return vanished; }

    public void setVanished(boolean set) { this.vanished = set; }

    public boolean isGodModeEnabled() { return godMode; }

    public void setGodModeEnabled(boolean set) { this.godMode = set; }
}
