/*
 * Handles /boxes give or take, which changes the number of keys a player holds for a named box. It
 * checks the admin permission, then the argument form and the box name, and then writes the old
 * count plus or minus the amount back through BoxesSql.
 */
package ru.calrovel.boxes.commands;

import org.bukkit.command.CommandSender;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.commands.depend.CommandIssuer;
import ru.calrovel.boxes.api.BoxAPI;
import ru.calrovel.boxes.sql.BoxesSql;

/**
 * /boxes give|take <player> <box> <amount>: gives a player keys to a box, or takes them.
 */
public class BoxCommand implements CommandIssuer {

    /**
     * Creating the object is enough to register it under "boxes".
     */
    public BoxCommand() {
        GalaxyAPI.getCommandsAPI().register("boxes", this);
    }

    @Override
    public void execute(CommandSender sender, String label, String[] args) {
        if (!sender.hasPermission("boxes.admin")) {
            sender.sendMessage("§cУ вас нет прав.");
            return;
        }
        // && binds before ||, so this rejects fewer than four arguments, an action that is neither
        // give nor take, or an amount that is not all digits, which also rules out signs.
        if (args.length < 4 || !args[0].equalsIgnoreCase("give") && !args[0].equalsIgnoreCase("take") || !args[3].matches("\\d+")) {
            sender.sendMessage("§cИспользование: /" + label + " give|take <игрок> <кейс> <количество>");
            return;
        }
        if (!BoxAPI.getBoxManager().getBoxes().contains(args[2])) {
            sender.sendMessage("§cНет кейса " + args[2] + ".");
            return;
        }
        int amount = Integer.parseInt(args[3]);
        // Taking subtracts without a floor, so 1 key minus 3 stores -2.
        int keys = BoxesSql.getValue(args[1], args[2]) + (args[0].equalsIgnoreCase("give") ? amount : -amount);
        BoxesSql.setValue(args[1], args[2], keys);
        // The reply clamps at zero, so the -2 case reads "0".
        sender.sendMessage("§aКлючей от кейса " + args[2] + " у " + args[1] + ": " + Math.max(keys, 0) + ".");
    }
}
