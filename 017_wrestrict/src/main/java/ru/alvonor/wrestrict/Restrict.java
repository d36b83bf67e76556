/*
 * Bukkit plugin entry point: when enabled, it stores itself as a static instance, reloads settings
 * through Utils, looks up Essentials and registers a PlayerListener.
 */
package ru.alvonor.wrestrict;

import com.earth2me.essentials.Essentials;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.alvonor.wrestrict.utils.Utils;

public class Restrict extends JavaPlugin {
  /**
   * Set only in onEnable, so getInstance returns null before the plugin is enabled.
   */
  private static Restrict plugin;
  private Essentials essentials;
  
  public static Restrict getInstance() {
    return plugin;
  }
  
  public Essentials getEssentials() {
    return this.essentials;
  }
  
  public void onEnable() {
    // Assigned before the other steps so that code run afterwards can reach this instance through
    // getInstance.
    plugin = this;
    Utils.reloadConfig();
    // getPlugin returns null when no plugin named Essentials is loaded, and the field then stays
    // null.
    this.essentials = (Essentials)Bukkit.getPluginManager().getPlugin("Essentials");
    getServer().getPluginManager().registerEvents(new PlayerListener(), this);
    getLogger().info("Плагин успешно включён, создатель плагина ExampleDev - author.example");
    Bukkit.getConsoleSender().sendMessage("§r[" + getName() + "] " + "§r" + "Слито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
  }
}
