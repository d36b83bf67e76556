/*
 * The plugin's main class, adding nothing to JavaPlugin's default behaviour.
 */
package me.selvebex.firecommon;

import org.bukkit.plugin.java.JavaPlugin;

public class FireCommonPlugin extends JavaPlugin {
}
