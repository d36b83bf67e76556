/*
 * Handles the trank command with two subcommands. stats reports the sender's rank key from the
 * shared name-to-rank map together with that rank's configured display name. give is gated by the
 * trank.give permission and writes a named online player's rank into both that map and the data
 * file, then saves it.
 */
package ru.syraria.Commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.syraria.tRank;

public class StatsCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (cmd.getName().equalsIgnoreCase("trank")) {
            // A bare command returns false so Bukkit shows the usage text, while an unknown first
            // argument falls through to true and does nothing.
            if (args.length == 0) return false;
            String name, display_name;
            if (args[0].equalsIgnoreCase("stats")) {
                name = tRank.logs.get(sender.getName());
                display_name = tRank.inst.getConfig().getString("ranks." + name + ".name");
                sender.sendMessage("Ваш ранг - " + name);
                sender.sendMessage("Название ранга - " + display_name);
            }

            if (args[0].equalsIgnoreCase("give")) {
                if (args.length < 3) return false;
                if (!sender.hasPermission("trank.give")) {
                    sender.sendMessage("Недостаточно прав");
                    return true;
                }
                Player target = Bukkit.getPlayer(args[1]);
                // The rank must be one of the keys loaded from the ranks section. The target check
                // comes only after this, so an offline target with a valid rank returns false.
                if (!tRank.ranks.contains(args[2])) {
                    sender.sendMessage("Даун, нет такого ранга");
                    return true;
                } else {
                    if (target == null) return false;
                    tRank.logs.put(target.getName(), args[2]);
                    tRank.getData().getConfig().set("Players." + target.getName() + ".rank", args[2]);
                    tRank.getData().save();
                    sender.sendMessage("Вы установили ранг челу: " + target.getName());
                    sender.sendMessage("Ранг который вы установили: " + args[2]);
                }
            }

        }
        return true;
    }

}
