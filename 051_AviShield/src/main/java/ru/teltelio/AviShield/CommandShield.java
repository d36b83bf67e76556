package ru.teltelio.AviShield;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /avishield <shield> [player] gives the shield configured under items.<shield> to the player
 * named, or to the sender. An unknown shield or player, or no player from the console, shows the usage.
 */
public class CommandShield implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0 || !Main.inst.getConfig().contains("items." + args[0])) return false;
        Player p = args.length > 1 ? Bukkit.getPlayerExact(args[1]) : sender instanceof Player ? (Player) sender : null;
        if (p == null) return false;
        p.getInventory().addItem(EventListener.getItem(args[0])).values().forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));
        return true;
    }
}
