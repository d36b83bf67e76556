/*
 * Handles the grant command, in which a player with the command permission names an online target
 * and a present key from settings.presents. If the sender holds that present's permission and the
 * sender's stored count for it is below the configured size, the count goes up by one in MySQL.
 * The present's console command then runs with the target's name substituted. Too few arguments or
 * an unknown present key instead lists every present the sender may use with its remaining uses.
 * Each database step opens a MySQLPresentsExecuter and closes it afterwards.
 */
package ru.garnemex.cc.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import ru.garnemex.cc.mysql.MySQLPresentsExecuter;
import ru.garnemex.cc.tools.Utils;

public class Grant implements CommandExecutor, TabCompleter {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Returning false for non-players and unpermitted senders makes Bukkit show the command's
        // usage text.
        if (!(sender instanceof Player)) {
            return false;
        }
        Player player = (Player) sender;
        if (!Utils.hasPermission(player, Utils.getString("permissions.command"))) {
            return false;
        }
        // Remaining uses are the configured size minus the stored count. For example, size 5 with
        // 2 used shows 3.
        if (args.length < 2) {
            Utils.sendMessage(player, Utils.getMessage("help"), true);
            MySQLPresentsExecuter executer = new MySQLPresentsExecuter();
            for (String section : Utils.getSection("settings.presents").getKeys(false)) {
                if (player.hasPermission(Utils.getString("settings.presents." + section + ".permission"))) {
                    Utils.sendMessage(player, Utils.getMessage("help_form").replace("<item>", section).replace("<size>",
                            "" + (Utils.getInt("settings.presents." + section + ".size") - executer.getSize(player, section))), false);
                }
            }
            executer.close();
            return true;
        }
        // Only an exact, online name is accepted; the lookup is repeated on the next line to get
        // the player.
        if (Bukkit.getPlayerExact(args[0]) == null) {
            Utils.sendMessage(player, Utils.getMessage("offline"), true);
            return false;
        }
        Player target = Bukkit.getPlayerExact(args[0]);
        String item = args[1];
        int q = 0;
        // The match ignores case, and item is rewritten to the configured key's own spelling, so
        // "gift" becomes "Gift" before it is used in config paths and database rows. Because of
        // the break, q ends as 0 or 1.
        for (String section : Utils.getSection("settings.presents").getKeys(false)) {
            if (section.equalsIgnoreCase(item)) {
                item = section;
                q++;
                break;
            }
        }
        if (q == 0) {
            Utils.sendMessage(player, Utils.getMessage("help"), true);
            MySQLPresentsExecuter executer = new MySQLPresentsExecuter();
            for (String section : Utils.getSection("settings.presents").getKeys(false)) {
                if (player.hasPermission(Utils.getString("settings.presents." + section + ".permission"))) {
                    Utils.sendMessage(player, Utils.getMessage("help_form").replace("<item>", section).replace("<size>",
                            "" + (Utils.getInt("settings.presents." + section + ".size") - executer.getSize(player, section))), false);
                }
            }
            executer.close();
            return false;
        }
        // The permission is checked on the sender, not the target; without it the command returns
        // false with no message of its own.
        int per = 0;
        for (String section : Utils.getSection("settings.presents").getKeys(false)) {
            if (section.equalsIgnoreCase(item)) {
                if (Utils.hasPermission(player, Utils.getString("settings.presents." + section + ".permission")))
                    per++;
                break;
            }
        }
        if (per == 0) {
            return false;
        }
        // The limit and the stored count are keyed by the sender's name, so one sender's uses are
        // counted no matter which target receives the present.
        Integer size = Utils.getInt("settings.presents." + item + ".size");
        MySQLPresentsExecuter executer = new MySQLPresentsExecuter();
        if (executer.getSize(player, item) >= size) {
            Utils.sendMessage(player, Utils.getMessage("limit"), true);
            executer.close();
            return false;
        } else {
            // The count is written and the connection closed before the present's command is
            // dispatched.
            executer.setSize(player, item, executer.getSize(player, item) + 1);
            executer.close();
            Utils.sendMessage(player, Utils.getMessage("confirm"), true);
            // The command runs as the console, with every "<player>" replaced by the target's
            // name.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Utils.getString("settings.presents." + item + ".command").replace("<player>", target.getName()));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1) {
            List<String> list = new ArrayList<>();
            for (Player player : Bukkit.getOnlinePlayers()) {
                list.add(player.getName());
            }
            return list;
        } else if (args.length == 2) {
            List<String> list = new ArrayList<>();
            for (String section : Utils.getSection("settings.presents").getKeys(false)) {
                list.add(section);
            }
            return list;
        } else {
            // Returning null lets Bukkit fall back to its default completion for later arguments.
            return null;
        }
    }
}
