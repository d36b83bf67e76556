/*
 * Opens the paged title menu for a player sender who has the tags permission and at least one
 * stored title; senders that are not players get false with no reply.
 */
package ru.garnemex.cc.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.garnemex.cc.main.Menu;
import ru.garnemex.cc.serialization.Data;
import ru.garnemex.cc.serialization.Serialization;
import ru.garnemex.cc.tools.Utils;

public class TagsCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            return false;
        }

        if(!Utils.hasPermission(sender, Utils.getString("permissions.tags"))) return false;

        Player player = (Player) sender;

        // Serialization.fromFile is called on every use; nothing is cached in this class.
        Data data = Serialization.fromFile();

        // Menu is built only when titles exist; with none, its page map would have no page 1 for
        // open to show.
        if(!data.hasTitles(player)) {
            Utils.sendMessage(player, Utils.getMessage("no_titles"), true);
            return false;
        }

        new Menu(player, data.getTitles(player));
        return true;
    }
}
