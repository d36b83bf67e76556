/*
 * Puts special arrows into an online player's inventory and completes player and arrow names. The
 * last four methods give its name, permission, help text, and that the console may use it.
 */
package ru.brirotro.command;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.brirotro.ArrowsPlugin;
import ru.brirotro.utils.Utils;

/**
 * /arrows give <player> <arrow> [amount]: special arrows into an online player's inventory.
 */
public class CommandGive implements CommandSub {

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        // args start after give. An amount must be 1 to 9999 with no leading zero, so parseInt
        // below cannot fail; 0 or 10000 both return false.
        if (args.length < 2 || (args.length > 2 && !args[2].matches("[1-9][0-9]{0,3}"))) {
            return false;
        }
        Player player = Bukkit.getPlayerExact(args[0]);
        if (player == null) {
            Utils.sendMessage(sender, Utils.getMessage("player-not-found").replace("%player%", args[0]));
            return true;
        }
        // getItem hands back a clone, so setting the amount leaves the stored template unchanged.
        ItemStack item = ArrowsPlugin.instance().getManager().getItem(args[1]);
        if (item == null) {
            Utils.sendMessage(sender, Utils.getMessage("arrow-not-found").replace("%arrow%", args[1]));
            return true;
        }
        item.setAmount(args.length > 2 ? Integer.parseInt(args[2]) : 1);
        player.getInventory().addItem(item);
        // The reply names the arrow in lower case, as the manager keys it, together with the
        // amount set.
        Utils.sendMessage(sender, Utils.getMessage("give").replace("%player%", player.getName()).replace("%arrow%", args[1].toLowerCase())
                .replace("%amount%", Integer.toString(item.getAmount())));
        return true;
    }

    @Override
    public List<String> tab(CommandSender sender, String[] args) {
        if (args.length == 1) {
            // Player names match the typed prefix ignoring case. Arrow names are already lower
            // case, so only the typed text is lowered.
            return Bukkit.getOnlinePlayers().stream().map(Player::getName).filter(x -> x.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        }
        if (args.length == 2) {
            return ArrowsPlugin.instance().getManager().getNames().stream().filter(x -> x.startsWith(args[1].toLowerCase())).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    @Override
    public String command() {
        return "give";
    }

    @Override
    public String permission() {
        return "arrows.give";
    }

    @Override
    public String description() {
        return "gives special arrows: <player> <arrow> [amount]";
    }

    @Override
    public boolean onlyPlayers() {
        return false;
    }

}
