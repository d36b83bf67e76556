/*
 * Runs the plugin command for players only. The first argument picks a subcommand: "reload"
 * rereads the config and "test" pushes the sender upward, and both need the admin permission. Any
 * other first argument falls through to the configured help lines, while a bare command sends
 * nothing. All replies are read from the shared config through HyperFixer.instance.
 */
package ru.dalsato.hyperfixer;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class CommandHandler implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(HyperFixer.instance.getConfig().getString("Lang.ConsoleSender"));
            // Returning false makes Bukkit also show the command's usage text after the console
            // message.
            return false;
        }
        if (args.length != 0){
            switch (args[0].toLowerCase()){
                case "reload":
                    if (sender.hasPermission("hyperfixer.admin")){
                        HyperFixer.instance.reloadConfig();
                        sender.sendMessage(HyperFixer.instance.getConfig().getString("Lang.ReloadPlugin"));
                        return true;
                    } else {
                        sender.sendMessage(HyperFixer.instance.getConfig().getString("Lang.noPerm"));
                        return true;
                    }

                case "test":
                    if (!sender.hasPermission("hyperfixer.admin")) {
                        sender.sendMessage(HyperFixer.instance.getConfig().getString("Lang.noPerm"));
                        return true;
                    }
                    Player p = (Player) sender;
                    if (sender instanceof Player) {
                        // A new Vector starts at zero on every axis and only Y is set, so the
                        // player gets a straight upward push of 0.999 with no sideways motion.
                        Vector v = new Vector();
                        v.setY(0.999);
                        p.setVelocity(v);
                        return true;
                    }


            }
            // Reached for any unknown subcommand; each help line has & swapped for § so its color
            // codes show.
            List<String> help = HyperFixer.instance.getConfig().getStringList("Lang.Help");
            for (String s : help) {
                sender.sendMessage(s.replace("&", "§"));
            }
        }
        return true;
    }

}
