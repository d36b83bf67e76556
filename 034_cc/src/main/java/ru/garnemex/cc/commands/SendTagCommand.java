/*
 * Handles the sendtag command by putting the named online player into title selection mode. It
 * stores a "selecttitle" metadata flag holding the sender and tells the player to pick a title.
 * The chat handler in Events later consumes the flag, and quit, kick and shutdown clear it.
 */
package ru.garnemex.cc.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

import ru.garnemex.cc.main.Main;
import ru.garnemex.cc.tools.Utils;

public class SendTagCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(!Utils.hasPermission(sender, Utils.getString("permissions.send"))) return false;

        if(args.length < 1) {
            Utils.sendMessage(sender, Utils.getMessage("sendtag_use"), true);
            return false;
        }

        if(Bukkit.getPlayer(args[0]) == null) {
            Utils.sendMessage(sender, Utils.getMessage("offline"), true);
            return false;
        }

        Player target = Bukkit.getPlayer(args[0]);

        // A player already in selection mode is left as is, and the command returns false with no
        // message.
        if(target.hasMetadata("selecttitle")) {
            return false;
        }

        target.setMetadata("selecttitle", new FixedMetadataValue(Main.getInstance(), sender));
        Utils.sendMessage(target, Utils.getMessage("select"), true);
        return true;
    }
}
