/*
 * Runs a void-rescue plugin. On enable it compares the configured key with a fixed string, and
 * only on a match does it set the shared static instance, bind the hypervoid command and listen
 * for moves. Each move stores the player's world under Spawn.world in memory. At or below Spawn.Y,
 * the player runs Spawn.Command and gets regeneration and resistance, and the config is saved.
 */
package ru.dalsato.hypervoid;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class HyperVoid extends JavaPlugin implements Listener {

    /**
     * Set only after the key matches, and read by the move handler and Utils.
     */
    public static HyperVoid instance;
    private final String key = "LICENSE_KEY_PLACEHOLDER";

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getLogger().info("§fПроизвожу §aпроверку на ключ...");
        // The executor and the listener are both registered only in this branch, so with another
        // key the plugin does nothing.
        if (getConfig().getString("key").equals(key)) {
            getLogger().info("§fПроверка прошла §fуспешно!");
            instance = this;
            getCommand("hypervoid").setExecutor(new CommandHandler());
            getLogger().info("§fPlugin §aenabled §6By Author");
            Bukkit.getConsoleSender().sendMessage("§6HyperVoid §8| §eBy Author");
            Bukkit.getConsoleSender().sendMessage("§6Версия §8- §a1.0");
            Bukkit.getConsoleSender().sendMessage("§9VK §8- §bauthor.example");
            Bukkit.getConsoleSender().sendMessage("§6Плагин успешно §8- §aвключился");
            Bukkit.getPluginManager().registerEvents(this, this);
        }
        Object unused = null;
        String pluginName = JavaPlugin.getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + pluginName + "] " + "§rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
    }


    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        FileConfiguration cfg = HyperVoid.instance.getConfig();

        cfg.set("Spawn.world", String.valueOf(p.getWorld().getName()));
        // The comparison is inclusive: with Spawn.Y at 0, a player at Y 0.0 triggers it.
        if (e.getPlayer().getLocation().getY() <= getConfig().getInt("Spawn.Y")) {
            e.getPlayer().performCommand(getConfig().getString("Spawn.Command"));
            p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 50, 20));
            p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 150, 60));

            HyperVoid.instance.saveConfig();
        }
    }


    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("§6HyperVoid §8| §eBy Author");
        Bukkit.getConsoleSender().sendMessage("§6Версия §8- §a1.0");
        Bukkit.getConsoleSender().sendMessage("§9VK §8- §bauthor.example");
        Bukkit.getConsoleSender().sendMessage("§6Плагин успешно §8- §cвыключился");
    }

}
