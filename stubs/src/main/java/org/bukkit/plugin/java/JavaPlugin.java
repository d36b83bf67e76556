// Stand-in for Bukkit's JavaPlugin: the base of every plug-in's main class, with its data folder, config.yml,
// bundled resources, logger and plugin.yml commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

public abstract class JavaPlugin extends PluginBase {
    private final PluginClassLoader loader;
    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final File configFile;
    private final Logger logger;
    private FileConfiguration newConfig;
    private boolean enabled;

    public JavaPlugin() {
        if (!(getClass().getClassLoader() instanceof PluginClassLoader l)) throw new IllegalStateException("JavaPlugin requires " + PluginClassLoader.class.getName());
        this.loader = l;
        this.server = l.server;
        this.description = l.description;
        // The data folder sits in the server's plug-ins folder here, while Bukkit puts it beside
        // the plug-in's jar.
        this.dataFolder = new File(((CraftServer) server).getPluginsFolder(), description.getName());
        this.configFile = new File(dataFolder, "config.yml");
        this.logger = new PluginLogger(this);
    }

    @Override
    public final PluginDescriptionFile getDescription() { return description; }

    @Override
    public final File getDataFolder() { return dataFolder; }

    @Override
    public final Server getServer() { return server; }

    @Override
    public final Logger getLogger() { return logger; }

    @Override
    public final boolean isEnabled() { return enabled; }

    protected final ClassLoader getClassLoader() { return loader; }

    /**
     * This method is public here, while Bukkit's setEnabled is protected.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    @Override
    public FileConfiguration getConfig() {
        if (newConfig == null) reloadConfig();
        return newConfig;
    }

    @Override
    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        InputStream defaults = getResource("config.yml");
        if (defaults != null) newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }

    @Override
    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save config to " + configFile, ex);
        }
    }

    @Override
    public void saveDefaultConfig() {
        if (!configFile.exists()) saveResource("config.yml", false);
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + description.getName());
        File outFile = new File(dataFolder, resourcePath);
        try (in) {
            if (outFile.exists() && !replace) {
                logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
                return;
            }
            outFile.getParentFile().mkdirs();
            Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
        }
    }

    @Override
    public InputStream getResource(String filename) {
        try {
            URL url = loader.findResource(filename);
            if (url == null) return null;
            var connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException ex) {
            return null;
        }
    }

    public PluginCommand getCommand(String name) {
        // Only the name prefixed with the plug-in's name is tried, and the owner is not checked,
        // whereas Bukkit tries the plain alias first and returns null for another plug-in's
        // command.
        Command command = ((CraftServer) server).getCommand(description.getName().toLowerCase() + ":" + name.toLowerCase());
        return command instanceof PluginCommand p ? p : null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    @Override
    public void onLoad() {}

    @Override
    public void onEnable() {}

    @Override
    public void onDisable() {}

    @Override
    public String toString() { return description.getFullName(); }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        // A plug-in that is not of clazz gives ClassCastException here, while Bukkit throws
        // IllegalArgumentException.
        return clazz.cast(getProvidingPlugin(clazz));
    }

    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        if (!(clazz.getClassLoader() instanceof PluginClassLoader l)) throw new IllegalArgumentException(clazz + " is not provided by a plug-in");
        // This returns null until the main class's constructor has finished, while Bukkit throws
        // IllegalStateException in that case.
        return l.getPlugin();
    }
}
