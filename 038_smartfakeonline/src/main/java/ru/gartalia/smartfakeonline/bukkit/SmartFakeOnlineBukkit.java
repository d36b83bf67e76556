/*
 * Bukkit plugin entry point that wires the pieces together in onEnable. It registers a ProtocolLib
 * packet listener and a Bukkit event listener, each given this plugin. It then builds the
 * OnlineProvider with a supplier of the real player count, and the PlayerGenerator with the
 * prefixes.yml and nicknames.yml configurations. The getters let other code reach the provider and
 * generator, and both return null until onEnable has assigned them.
 */
package ru.gartalia.smartfakeonline.bukkit;

import com.comphenix.protocol.ProtocolLibrary;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.gartalia.smartfakeonline.OnlineProvider;
import ru.gartalia.smartfakeonline.baseplugin.plugin.BukkitBasePlugin;
import ru.gartalia.smartfakeonline.bukkit.listeners.PlayerListener;
import ru.gartalia.smartfakeonline.bukkit.listeners.ServerDataListener;

public class SmartFakeOnlineBukkit extends BukkitBasePlugin {

    private OnlineProvider onlineProvider;
    private PlayerGenerator playerGenerator;

    @Override
    public void onEnable() {
        ProtocolLibrary.getProtocolManager().addPacketListener(new ServerDataListener(this));
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);

        this.onlineProvider = new OnlineProvider(this, () -> Bukkit.getOnlinePlayers().size());
        this.playerGenerator = new PlayerGenerator(this, getConfiguration("prefixes.yml"),
                getConfiguration("nicknames.yml"));

        // Prints a colour-coded banner to the console, with the providing plugin's name in place
        // of %s.
        Bukkit.getConsoleSender().sendMessage(String.format(
                "\u00a7r[%s] \u00a7r\u0421\u043b\u0438\u0442\u043e \u00a7e\u043b\u0443\u0447\u0448\u0438\u043c \u043c\u0430\u0439\u043d\u043a\u0440\u0430\u0444\u0442 \u0444\u043e\u0440\u0443\u043c\u043e\u043c \u00a77- \u00a7ahttps://forum.example/\u00a7r",
                JavaPlugin.getProvidingPlugin(getClass()).getName()));
    }

    public OnlineProvider getOnlineProvider() {
        return onlineProvider;
    }

    public PlayerGenerator getPlayerGenerator() {
        return playerGenerator;
    }

}
