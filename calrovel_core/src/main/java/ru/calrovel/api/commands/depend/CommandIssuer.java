package ru.calrovel.api.commands.depend;

import org.bukkit.command.CommandSender;

/**
 * What a command registered through the core does.
 */
public interface CommandIssuer {

    void execute(CommandSender sender, String label, String[] args);
}
