/*
 * Handles /check <player> for senders holding tapi.check. It first refuses a missing argument, a
 * name with no online player and the sender itself. Otherwise it toggles the player's name in
 * EventsCheck.checked: a new name is added and warned by title and chat, and a name already there
 * is removed and told it is free. EventsCheck reads the same shared set to stop the player moving
 * and to ban one who quits while checked.
 */
package ru.syraria.Check;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.syraria.Main;

/**
 * Handles /check <player> (perm tapi.check): calls the player for a check, or lets a player under
 * check go. While checked the player cannot move, and leaving the server bans it (EventsCheck).
 */
public class CommandCheck implements CommandExecutor {
    private final Main plugin;

    public CommandCheck(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("tapi.check")) {
            sender.sendMessage("§6§lИНФОРМАЦИЯ §fУ вас нет прав.");
            return true;
        }
        if (args.length == 0) {
            sender.sendMessage("§6§lИНФОРМАЦИЯ §fИспользование: §6/check <игрок>");
            return true;
        }
        // Bukkit.getPlayer searches online players only, so null means no online player matched.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage("§6§lИНФОРМАЦИЯ §fИгрок §6" + args[0] + " §fне в сети.");
            return true;
        }
        if (target == sender) {
            sender.sendMessage("§6§lИНФОРМАЦИЯ §fНельзя вызвать на проверку себя.");
            return true;
        }
        // Set.remove returns true only if the name was present, so this one call both tests for a
        // check and releases it.
        if (EventsCheck.checked.remove(target.getName())) {
            target.sendTitle("§aПроверка окончена", "§fВы свободны");
            sender.sendMessage("§6§lИНФОРМАЦИЯ §fИгрок §6" + target.getName() + " §fотпущен с проверки.");
            return true;
        }
        EventsCheck.checked.add(target.getName());
        target.sendTitle("§cПроверка", "§fНе выходите с сервера");
        target.sendMessage("§6§lИНФОРМАЦИЯ §fВас вызвали на проверку. Выход с сервера - бан.");
        sender.sendMessage("§6§lИНФОРМАЦИЯ §fИгрок §6" + target.getName() + " §fвызван на проверку.");
        return true;
    }
}
