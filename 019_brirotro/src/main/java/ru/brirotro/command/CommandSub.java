package ru.brirotro.command;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * One subcommand of the arrows command, registered with CommandManager in onEnable.
 */
public interface CommandSub {

    public boolean execute(CommandSender sender, String[] args);

    public List<String> tab(CommandSender sender, String[] args);

    public String command();

    public String permission();

    public String description();

    public boolean onlyPlayers();

}
