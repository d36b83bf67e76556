/*
 * The plugin's entry point, which builds the box data from config. It stores itself on load so
 * BoxAPI's static GuiManager can be created later. On enable it fetches the permission and title
 * services, loads the config files, prepares the database table and registers the listener and
 * command. Only then does it fill BoxAPI with box places, animation types and reward items. Each
 * reward becomes an anonymous BoxItem whose onReward applies its configured group, title, command
 * and broadcast. On disable it cancels every active Box thread.
 */
package ru.calrovel.boxes;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.builders.item.ItemBuilder;
import ru.calrovel.api.permissions.PermissionsAPI;
import ru.calrovel.api.title.TitleAPI;
import ru.calrovel.api.util.LocationUtil;
import ru.calrovel.boxes.api.AnimationType;
import ru.calrovel.boxes.api.BoxAPI;
import ru.calrovel.boxes.api.BoxItem;
import ru.calrovel.boxes.api.BoxManager;
import ru.calrovel.boxes.api.DirectionType;
import ru.calrovel.boxes.api.ItemManager;
import ru.calrovel.boxes.commands.BoxCommand;
import ru.calrovel.boxes.data.Box;
import ru.calrovel.boxes.listeners.PlayerListener;
import ru.calrovel.boxes.sql.BoxesSql;
import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.utils.BukkitUtil;

public class Boxes extends JavaPlugin {

    /**
     * Static so the anonymous rewards can reach the service; null until onEnable assigns it.
     */
    private static PermissionsAPI PERMISSIONS_API;
    private static TitleAPI TITLE_API;

    private static Boxes instance;

    @Override
    public void onLoad() {
        // Assigned in onLoad, before onEnable, so BoxAPI's static initialiser sees a non-null
        // instance when loadBoxes first touches BoxAPI.
        instance = this;
    }

    @Override
    public void onEnable() {
        PERMISSIONS_API = GalaxyAPI.getPermissionsAPI();
        TITLE_API = GalaxyAPI.getTitleAPI();

        saveDefaultConfig();
        GalaxyAPI.getConfigAPI().loadConfig(this, "gui.yml");

        // The table is created before the listener and command are registered.
        BoxesSql.createTable();

        new PlayerListener(this);
        new BoxCommand();

        loadBoxes();

        String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("\u00A7r[" + name + "] \u00A7r\u0421\u043b\u0438\u0442\u043e \u00A7e\u043b\u0443\u0447\u0448\u0438\u043c \u043c\u0430\u0439\u043d\u043a\u0440\u0430\u0444\u0442 \u0444\u043e\u0440\u0443\u043c\u043e\u043c \u00A77- \u00A7ahttps://forum.example/\u00A7r");
    }

    @Override
    public void onDisable() {
        // Cancels each task still recorded as active so none outlives the plugin.
        Box.getActiveThreads().forEach(thread -> thread.cancel(true));
    }

    private void loadBoxes() {
        BoxManager boxManager = BoxAPI.getBoxManager();
        ItemManager itemManager = BoxAPI.getBoxManager().getItemManager();

        // A missing key aborts enabling. Each entry's last character is upper-cased for
        // DirectionType.valueOf, so "…;z" gives Z, and any other letter throws
        // IllegalArgumentException.
        if (!this.getConfig().contains("boxes_locations")) throw new NullPointerException("Boxes locations is null");
        // The last character of each location entry is the direction (X or Z)
        this.getConfig().getStringList("boxes_locations").forEach(location -> BoxAPI.getBoxesPlaces().add(new Box(LocationUtil.stringToLocation(location.replace(";X", "").replace(";Z", ""), false),
                DirectionType.valueOf(location.substring(location.length() - 1, location.length()).toUpperCase())))
        );

        // Each key under "boxes" is a box name. Its animation_type is upper-cased and must match
        // an AnimationType constant, or valueOf throws.
        this.getConfig().getConfigurationSection("boxes").getValues(false).keySet().forEach(boxName -> {
            boxManager.setAnimationType(boxName, AnimationType.valueOf(getConfig().getString("boxes." + boxName + ".animation_type").toUpperCase()));

            // Each key under items is one reward. The icon goes to ItemBuilder, and name and
            // chance go to the BoxItem constructor, with an absent chance read as 0.
            this.getConfig().getConfigurationSection("boxes." + boxName + ".items").getValues(false).keySet().forEach(itemName -> {
                itemManager.addBoxItem(boxName, new BoxItem(ItemBuilder.newBuilder(this.getConfig().getString("boxes." + boxName + ".items." + itemName + ".icon")).create(),
                        this.getConfig().getString("boxes." + boxName + ".items." + itemName + ".name"), this.getConfig().getInt("boxes." + boxName + ".items." + itemName + ".chance")) {
                    // These fields are read once when the reward is built, so later config edits
                    // don't affect it.
                    final String name = getConfig().getString("boxes." + boxName + ".items." + itemName + ".name");
                    final String group = getConfig().getString("boxes." + boxName + ".items." + itemName + ".setgroup");
                    // Split on ';' into title and optional subtitle; null when no title is set.
                    final String[] title = getConfig().getString("boxes." + boxName + ".items." + itemName + ".title") == null ? null : getConfig().getString("boxes." + boxName + ".items." + itemName + ".title").split(";");
                    final String command = getConfig().getString("boxes." + boxName + ".items." + itemName + ".command");
                    final List<String> broadcast = getConfig().getStringList("boxes." + boxName + ".items." + itemName + ".broadcast");

                    @Override
                    public void onReward(Gamer gamer) {
                        // Promotes only to a group of strictly higher priority, and an unlisted
                        // group counts as 0. For example, current 1 and target 3 promotes; current
                        // 3 and target 3 doesn't.
                        if (group != null && getConfig().getInt("groups_priorities." + PERMISSIONS_API.getPlayerGroup(gamer.getName())) < getConfig().getInt("groups_priorities." + group)) {
                            PERMISSIONS_API.setPlayerGroup(gamer.getName(), group);
                        }
                        // Each %s in the title and subtitle takes the player's name; no subtitle
                        // sends "".
                        if (title != null && gamer.getPlayer() != null && gamer.getPlayer().isOnline()) {
                            TITLE_API.sendTitle(gamer.getPlayer(), String.format(title[0], gamer.getName()), title.length > 1 ? String.format(title[1], gamer.getName()) : "");
                        }
                        if (command != null) {
                            // Run through BukkitUtil.runTask as the console, with %s replaced by
                            // the player's name.
                            BukkitUtil.runTask(() -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), String.format(command, gamer.getName())));
                        }
                        if (broadcast != null) {
                            // Every online player gets every line, with the player's name as the
                            // first format argument and the reward name as the second.
                            Bukkit.getOnlinePlayers().forEach(player -> broadcast.forEach(line -> player.sendMessage(String.format(line, gamer.getName(), name))));
                        }
                    }
                });
            });
        });
    }

    /**
     * Returns null if called before onLoad.
     */
    public static Boxes getInstance() {
        return instance;
    }
}
