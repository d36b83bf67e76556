// Stand-in for Bukkit's Server interface: what our plug-ins ask of the host; CraftServer does it.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getName();

    String getVersion();

    String getBukkitVersion();

    Logger getLogger();

    PluginManager getPluginManager();

    org.bukkit.plugin.messaging.Messenger getMessenger();

    org.bukkit.command.PluginCommand getPluginCommand(String name);

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    ItemFactory getItemFactory();

    ConsoleCommandSender getConsoleSender();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    Player getPlayerExact(String name);

    Player getPlayer(UUID id);

    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer[] getOfflinePlayers();

    OfflinePlayer getOfflinePlayer(UUID id);

    BanList getBanList(BanList.Type type);

    World getWorld(String name);

    List<World> getWorlds();

    World createWorld(WorldCreator creator);

    File getWorldContainer();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    int broadcastMessage(String message);

    Inventory createInventory(InventoryHolder owner, int size, String title);

    Inventory createInventory(InventoryHolder owner, int size);

    BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags);

    void shutdown();

    double[] getTPS();

    java.util.Iterator<org.bukkit.inventory.Recipe> recipeIterator();

    boolean addRecipe(org.bukkit.inventory.Recipe recipe);
    Inventory createInventory(InventoryHolder owner, InventoryType type, String title);
    org.bukkit.scoreboard.ScoreboardManager getScoreboardManager();
}
