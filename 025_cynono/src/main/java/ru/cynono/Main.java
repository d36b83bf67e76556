/*
 * Reads both config files on enable, then registers the listeners of the main, select and buy
 * menus. Config.load comes first so the files are read before anything uses Config. The plugin's
 * command opens a freshly built main menu for a player sender.
 */
package ru.cynono;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.cynono.config.Config;
import ru.cynono.inventory.impl.MainGui;
import ru.cynono.inventory.impl.listeners.LBuyGui;
import ru.cynono.inventory.impl.listeners.LMainGui;
import ru.cynono.inventory.impl.listeners.LSelectGui;

/**
 * The shop of armour effects: its command opens the main menu; the three menus' listeners do the rest.
 */
public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        Config.load(this);
        this.getServer().getPluginManager().registerEvents(new LMainGui(), this);
        this.getServer().getPluginManager().registerEvents(new LSelectGui(), this);
        this.getServer().getPluginManager().registerEvents(new LBuyGui(), this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A console or other non-player sender gets no menu and no message.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Built anew on each command, so the menu reflects the config as loaded.
            player.openInventory(new MainGui().build());
        }
        // Returning true on every path keeps Bukkit from printing the command's usage text.
        return true;
    }
}
