/*
 * Plugin entry point that stores itself in the static inst field, writes the default config if
 * none exists, keeps the Essentials plugin instance and registers the event listener whose
 * handlers depend on both.
 */
package ru.teltelio.vRestrict;

import com.earth2me.essentials.Essentials;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
  public static Main inst;
  
  private Essentials essentials;
  
  public void onEnable() {
    // inst is set before the listener is registered, because the handlers read the config and
    // Essentials through it.
    inst = this;
    saveDefaultConfig();
    // If no plugin by that name is loaded, the field stays null and getEssentials returns null.
    this.essentials = (Essentials)Bukkit.getPluginManager().getPlugin("Essentials");
    Bukkit.getPluginManager().registerEvents(new EventListener(), this);
    Object plugin = null;
    String name = ((PluginBase)JavaPlugin.getProvidingPlugin(getClass())).getName();
    ((CommandSender)Bukkit.getConsoleSender()).sendMessage(String.valueOf(String.valueOf(String.valueOf((new StringBuffer()).append("§r[").append(name).append("] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r")))));
  }
  
  public Essentials getEssentials() {
    return this.essentials;
  }
}
