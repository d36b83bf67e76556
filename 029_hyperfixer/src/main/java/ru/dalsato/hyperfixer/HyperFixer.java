/*
 * Plugin entry point. On enable it stores itself in the static instance field, writes the bundled
 * default config if none exists, logs a banner, binds the hyperfixer command to CommandHandler and
 * registers Fixer for block placement. Those handlers read the config through instance, so it is
 * set before they are wired up. On disable it only logs the banner again.
 */
package ru.dalsato.hyperfixer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class HyperFixer extends JavaPlugin {

    /**
     * Null until onEnable runs.
     */
    public static HyperFixer instance;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();

        getLogger().info("§6'||  ||`                               '||''''|");
        getLogger().info("§6 ||  ||                                 ||  .     ''");
        getLogger().info("§6 ||''|| '||  ||` '||''|, .|''|, '||''|  ||''|     ||   \\  //  .|''|,  '||''|");
        getLogger().info("§6 ||  ||  `|..||   ||  || ||..||  ||     ||        ||     ><   ||..||   ||");
        getLogger().info("§6.||  ||.     ||   ||..|' `|...  .||.   .||.      .||.  //  \\  `|...   .||.");
        getLogger().info("§6          ,  |'   ||");
        getLogger().info("§6           ''    .||");

        // getCommand returns null unless hyperfixer is declared in the plugin descriptor.
        getCommand("hyperfixer").setExecutor(new CommandHandler());

        Bukkit.getPluginManager().registerEvents(new Fixer(), this);

        // The plugin's own name becomes the bracketed prefix of the console line built below, and
        // §r resets colors around it.
        String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
        String aboba = new StringBuffer().append("§r[").append(name).append("] §r").append("Слито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString();
        Bukkit.getConsoleSender().sendMessage(aboba);
    }

    @Override
    public void onDisable() {
        getLogger().info("§6||  ||                                '||''''|");
        getLogger().info("§6||  ||                                 ||  .     ''");
        getLogger().info("§6||''|| '||  ||` '||''|, .|''|, '||''|  ||''|     ||   \\  //  .|''|,  '||''|");
        getLogger().info("§6||  ||  `|..||   ||  || ||..||  ||     ||        ||     ><    ||..||   ||");
        getLogger().info("§6.||  ||.    ||   ||..|' `|...  .||.   .||.      .||.  //  \\  `|...   .||.");
        getLogger().info("§6         ,  |'   ||");
        getLogger().info("§6          ''    .||");
    }
}
