// Stand-in for Bukkit's WanderingTrader: the trader that wanders from village to village.
package org.bukkit.entity;

public interface WanderingTrader extends LivingEntity {}
