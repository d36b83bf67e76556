// Stand-in for Bukkit's old MaterialData Hopper: the data of a hopper block (its facing and whether it is powered).
package org.bukkit.material;

public class Hopper {
}
