// The base of the other plug-ins' stand-ins (WorldGuard, Vault, Essentials): a plug-in the stand-in server provides
// itself, loaded and enabled from the start, found by name through the plug-in manager.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class StandInPlugin extends PluginBase {
    private final PluginDescriptionFile description;
    private final FileConfiguration config = new YamlConfiguration();

    protected StandInPlugin(String name) { this.description = new PluginDescriptionFile(name, "stand-in", getClass().getName()); }

    /** A stand-in that owns these commands (answered by its onCommand). */
    protected StandInPlugin(String name, String... commands) {
        StringBuilder yml = new StringBuilder("name: " + name + "\nversion: stand-in\nmain: " + getClass().getName() + "\ncommands:\n");
        for (String c : commands) yml.append("  ").append(c).append(": {}\n");
        try {
            this.description = new PluginDescriptionFile(new java.io.ByteArrayInputStream(yml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (org.bukkit.plugin.InvalidDescriptionException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public PluginDescriptionFile getDescription() { return description; }

    @Override
    public File getDataFolder() { return new File(((CraftServer) getServer()).getPluginsFolder(), getName()); }

    @Override
    public FileConfiguration getConfig() { return config; }

    /**
     * Writes nothing, unlike JavaPlugin, which saves the config to config.yml in the data folder.
     */
    @Override
    public void saveConfig() {}

    @Override
    public void saveDefaultConfig() {}

    @Override
    public void saveResource(String resourcePath, boolean replace) {}

    @Override
    public void reloadConfig() {}

    /**
     * Always null, unlike JavaPlugin, which reads the named file from the plug-in's jar.
     */
    @Override
    public InputStream getResource(String filename) { return null; }

    @Override
    public Logger getLogger() { return getServer().getLogger(); }

    @Override
    public Server getServer() { return Bukkit.getServer(); }

    /**
     * Always true, even outside onEnable and onDisable; JavaPlugin reports its real enabled state.
     */
    @Override
    public boolean isEnabled() { return true; }

    @Override
    public void onLoad() {}

    @Override
    public void onEnable() {}

    @Override
    public void onDisable() {}

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
