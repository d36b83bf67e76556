// Stand-in for Bukkit's BarStyle: a boss bar whole or in segments.
package org.bukkit.boss;

public enum BarStyle {
    SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
}
