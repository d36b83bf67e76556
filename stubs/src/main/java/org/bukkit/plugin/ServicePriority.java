// Stand-in for Bukkit's ServicePriority: the highest-priority provider of a service is the one handed out.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
