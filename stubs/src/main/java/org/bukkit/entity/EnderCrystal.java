// Stand-in for Bukkit's EnderCrystal: an end crystal standing in a world.
package org.bukkit.entity;

public interface EnderCrystal extends Entity {}
