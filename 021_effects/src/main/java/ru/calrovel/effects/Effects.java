/*
 * Bukkit plugin entry point that stores itself in a static field on load. On enable it prepares
 * the database tables, builds the effects cache and GUI manager, and registers the command and
 * both listeners. It then loads data for players who are already online, so they have cached
 * effects without rejoining.
 */
package ru.calrovel.effects;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.calrovel.effects.commands.EffectsCommand;
import ru.calrovel.effects.data.EffectsLoader;
import ru.calrovel.effects.data.EffectsManager;
import ru.calrovel.effects.gui.GuiManager;
import ru.calrovel.effects.listeners.EffectsListener;
import ru.calrovel.effects.listeners.PlayerListener;

public class Effects extends JavaPlugin {

    /**
     * Set in onLoad, which Bukkit runs before onEnable, so the listeners and commands created in
     * onEnable can already reach the plugin through getInstance.
     */
    private static Effects instance;
    private EffectsManager manager;
    private GuiManager guiManager;

    @Override
    public void onLoad() {
        instance = this;
    }

    @Override
    public void onEnable() {
        // Must come first, because loadData below queries through the database that init opens,
        // and init throws if it is called a second time.
        EffectsLoader.init();

        this.manager = new EffectsManager();
        this.guiManager = new GuiManager(this);
        new EffectsCommand(guiManager);
        new PlayerListener(this);
        new EffectsListener(this);
        Bukkit.getOnlinePlayers().forEach(player -> this.manager.loadData(player));
        String name = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
    }

    @Override
    public void onDisable() {
        // Closes the database connection that EffectsLoader.init opened in onEnable.
        EffectsLoader.getMySql().close();
    }

    public static Effects getInstance() {
        return instance;
    }


    public EffectsManager getManager() {
        return manager;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }
}
