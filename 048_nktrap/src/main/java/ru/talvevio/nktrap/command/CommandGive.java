/*
 * Handles the give subcommand. execute gets only the arguments after the subcommand name. It looks
 * up an online player by whole name and an item by name from the plugin's items manager, then puts
 * one copy of that item in the player's inventory. tab completes player names in the first
 * position and item names in the second.
 */
package ru.talvevio.nktrap.command;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.talvevio.nktrap.Items;
import ru.talvevio.nktrap.Main;
import ru.talvevio.nktrap.utils.Utils;

/**
 * /nktrap give <player> <item>: one trap item into an online player's inventory.
 */
public class CommandGive implements CommandSub {

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        // Returning false makes CommandManager print this subcommand's usage line, as for "/nktrap
        // give Steve".
        if (args.length < 2) {
            return false;
        }
        // The lookup takes a whole name among online players, with no prefix matching, so an
        // offline or partial name gets the player-not-found message.
        Player player = Bukkit.getPlayerExact(args[0]);
        if (player == null) {
            Utils.sendMessage(sender, Utils.getMessage("player-not-found").replace("%player%", args[0]));
            return true;
        }
        Items items = Main.getInstance().getItemsManager().getItem(args[1]);
        if (items == null) {
            Utils.sendMessage(sender, Utils.getMessage("item-not-found").replace("%item%", args[1]));
            return true;
        }
        // addItem returns the stacks that did not fit, and each is dropped at the player's feet,
        // so a full inventory still gets the item.
        player.getInventory().addItem(items.getItem()).values()
                .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
        Utils.sendMessage(sender, Utils.getMessage("give").replace("%player%", player.getName()).replace("%item%", items.getName()));
        return true;
    }

    @Override
    public List<String> tab(CommandSender sender, String[] args) {
        if (args.length == 1) {
            // This is a prefix match that ignores case, so "st" offers "Steve".
            return Bukkit.getOnlinePlayers().stream().map(Player::getName).filter(x -> x.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        }
        if (args.length == 2) {
            return Main.getInstance().getItemsManager().getItems().stream().map(Items::getName).filter(x -> x.toLowerCase().startsWith(args[1].toLowerCase())).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    @Override
    public String command() {
        return "give";
    }

    @Override
    public String permission() {
        return "nktrap.give";
    }

    @Override
    public String description() {
        return "gives a trap item: <player> <item>";
    }

    @Override
    public boolean onlyPlayers() {
        return false;
    }

}
