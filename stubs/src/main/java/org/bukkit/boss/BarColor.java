// Stand-in for Bukkit's BarColor: the colours of a boss bar.
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
