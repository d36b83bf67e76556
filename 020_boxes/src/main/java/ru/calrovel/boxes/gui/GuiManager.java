/*
 * Reads gui.yml once into a menu template: decorative items from "unused_items" are placed at
 * fixed slots, and one key item per box is kept by box name with its slot. openGui copies the
 * template for each player, writes that player's key count into each key item's lore, and attaches
 * a click handler that spends one key and opens the box. Each opening records the player in the
 * box's open-menu collection, which PlayerListener clears when the inventory closes.
 */
package ru.calrovel.boxes.gui;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.builders.gui.GuiBuilder;
import ru.calrovel.api.builders.item.ItemBuilder;
import ru.calrovel.boxes.Boxes;
import ru.calrovel.boxes.data.Box;
import ru.calrovel.boxes.sql.BoxesSql;
import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.gamer.GamerManager;
import ru.calrovel.structure.utils.Pair;
import ru.calrovel.structure.utils.StringUtil;

public class GuiManager {

    private final GuiBuilder gui;
    private final Map<String, Pair<Integer, ItemStack>> boxItems;

    public GuiManager(Boxes javaPlugin) {
        FileConfiguration guiConfig = GalaxyAPI.getConfigAPI().getConfig(javaPlugin, "gui.yml");
        // The row count and title come from top-level keys of gui.yml.
        this.gui = new GuiBuilder(guiConfig.getInt("rows"), guiConfig.getString("name"));
        // getValues(false) yields only the direct children, each a section with slot, id, name and
        // lore.
        guiConfig.getConfigurationSection("unused_items").getValues(false).keySet().forEach(key -> gui.setItem(
                guiConfig.getInt("unused_items." + key + ".slot"),
                ItemBuilder.newBuilder(guiConfig.getString("unused_items." + key + ".id"))
                        .setName(guiConfig.getString("unused_items." + key + ".name"))
                        .setLore(guiConfig.getStringList("unused_items." + key + ".lore"))
                        .create()));

        this.boxItems = new HashMap<>();
        guiConfig.getConfigurationSection("boxes_items").getValues(false).keySet().forEach(key -> {
            // The map key is box_name, so two entries with the same box_name leave only the one
            // read last.
            Pair pair = this.boxItems.put(guiConfig.getString("boxes_items." + key + ".box_name"),
                    new Pair<Integer, ItemStack>(
                            guiConfig.getInt("boxes_items." + key + ".slot"),
                            ItemBuilder.newBuilder(guiConfig.getString("boxes_items." + key + ".id"))
                                    .setName(guiConfig.getString("boxes_items." + key + ".name"))
                                    .setLore(guiConfig.getStringList("boxes_items." + key + ".lore"))
                                    .create()));
        });
    }

    public void openGui(Player player, Box box) {
        // Marks the player as viewing this box's menu.
        box.getPlayersOpenGui().add(player.getName());
        // Items and handlers are set on the clone returned by this.gui.clone() and not on the
        // shared template.
        GuiBuilder gui = this.gui.clone();
        boxItems.entrySet().forEach(entry -> {
            // The key count shown in the lore is read when the menu is built. The click handler
            // reads the count again, so a click stores the current count minus one.
            int keys = BoxesSql.getValue(player.getName(), entry.getKey());
            // The stored ItemStack is cloned before the {keys} placeholder is replaced, so the
            // template keeps the placeholder for the next player.
            gui.setItem(entry.getValue().getFirst(), ItemBuilder.newBuilder(entry.getValue().getSecond().clone())
                    .replaceLore("{keys}", StringUtil.getNumberFormat(keys)).create(), (clicker, clickType) -> {
                // Looks up the player who opened the menu, not the clicker argument.
                Gamer gamer = GamerManager.getGamer(player);
                if (gamer == null) return;
                // Another player may have opened the box after this menu was built, so the state
                // is checked again on click.
                if (box.isOpen()) {
                    gamer.sendMessage("BOXES_IS_OPEN");
                    player.closeInventory();
                    return;
                }
                int current = BoxesSql.getValue(player.getName(), entry.getKey());
                // A count of zero or less leaves the menu open and only sends a message.
                if (current <= 0) {
                    gamer.sendMessage("BOXES_NO_KEYS");
                    return;
                }
                // The key is spent before the box opens. With a count of 1 this stores 0, which
                // BoxesSql.setValue turns into a delete of the row.
                BoxesSql.setValue(player.getName(), entry.getKey(), current - 1);
                box.open(gamer, entry.getKey());
                player.closeInventory();
            });
        });
        box.getPlayersOpenGui().add(player.getName());
        gui.open(player);
    }

}
