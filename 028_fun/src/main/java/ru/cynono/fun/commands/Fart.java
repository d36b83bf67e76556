package ru.cynono.fun.commands;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.cynono.fun.Funny;

public class Fart implements CommandExecutor {
    private Funny main;

    public Fart(Funny main) {
        this.main = main;
    }

    /**
     * Everyone near the player hears a low note; the player gets message.fart. Non-player senders
     * are ignored with no reply.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (!(commandSender instanceof Player)) {
            return true;
        }
        Player player = (Player) commandSender;
        player.getWorld().playSound(player.getLocation(), Sound.BLOCK_NOTE_BASS, 1, 0.5f);
        Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.fart"));
        return true;
    }
}
