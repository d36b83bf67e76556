package ru.cynono.fun.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LlamaSpit;
import org.bukkit.entity.Player;

import ru.cynono.fun.Funny;

public class Spit implements CommandExecutor {
    private Funny main;

    public Spit(Funny main) {
        this.main = main;
    }

    /**
     * The player spits where it looks, as a llama does; the player gets message.spit. Non-player
     * senders are ignored with no reply.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (!(commandSender instanceof Player)) {
            return true;
        }
        ((Player) commandSender).launchProjectile(LlamaSpit.class);
        Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.spit"));
        return true;
    }
}
