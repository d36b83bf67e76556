/*
 * Gives every plugin a single shared instance of each core service. Each instance is created once,
 * when the class is first initialised, and is returned as the same object by its static getter.
 * The private constructor means the class is never instantiated, so the fields are reached only
 * through these getters.
 */
package ru.calrovel.api;

import ru.calrovel.api.commands.CommandsAPI;
import ru.calrovel.api.config.ConfigAPI;
import ru.calrovel.api.customitem.CustomItemAPI;
import ru.calrovel.api.entity.EntityAPI;
import ru.calrovel.api.hologram.HologramAPI;
import ru.calrovel.api.inventory.InventoryAPI;
import ru.calrovel.api.permissions.PermissionsAPI;
import ru.calrovel.api.scoreboard.ScoreBoardAPI;
import ru.calrovel.api.title.TitleAPI;

/**
 * Where the plug-ins reach the core's services.
 */
public final class GalaxyAPI {

    /**
     * The fields are static final and built in the order listed, so every caller sees the same
     * nine service objects for the life of the class.
     */
    private static final HologramAPI HOLOGRAM_API = new HologramAPI();
    private static final PermissionsAPI PERMISSIONS_API = new PermissionsAPI();
    private static final TitleAPI TITLE_API = new TitleAPI();
    private static final ConfigAPI CONFIG_API = new ConfigAPI();
    private static final CommandsAPI COMMANDS_API = new CommandsAPI();
    private static final InventoryAPI INVENTORY_API = new InventoryAPI();
    private static final ScoreBoardAPI SCORE_BOARD_API = new ScoreBoardAPI();
    private static final EntityAPI ENTITY_API = new EntityAPI();
    private static final CustomItemAPI CUSTOM_ITEM_API = new CustomItemAPI();

    public static HologramAPI getHologramAPI() {
        return HOLOGRAM_API;
    }

    public static PermissionsAPI getPermissionsAPI() {
        return PERMISSIONS_API;
    }

    public static TitleAPI getTitleAPI() {
        return TITLE_API;
    }

    public static ConfigAPI getConfigAPI() {
        return CONFIG_API;
    }

    public static CommandsAPI getCommandsAPI() {
        return COMMANDS_API;
    }

    public static InventoryAPI getInventoryAPI() {
        return INVENTORY_API;
    }

    public static ScoreBoardAPI getScoreBoardAPI() {
        return SCORE_BOARD_API;
    }

    public static EntityAPI getEntityAPI() {
        return ENTITY_API;
    }

    public static CustomItemAPI getCustomItemAPI() {
        return CUSTOM_ITEM_API;
    }

    /**
     * The constructor is private, so this holder cannot be instantiated and is used only through
     * its static getters.
     */
    private GalaxyAPI() {
    }
}
