// Stand-in for Bukkit's BarFlag: what a boss bar does to its viewers' sky.
package org.bukkit.boss;

public enum BarFlag {
    DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG
}
