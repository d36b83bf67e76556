package ru.calrovel.api.commands;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

import ru.calrovel.api.commands.depend.CommandIssuer;
import ru.calrovel.core.CalrovelCore;

/**
 * Commands the plug-ins make at run time, without plugin.yml: registered in the server's command map.
 */
public class CommandsAPI {

    public CommandSource register(String name, CommandIssuer issuer, String... aliases) {
        CommandSource command = new CommandSource(name, issuer, aliases);
        ((CraftServer) Bukkit.getServer()).getCommandMap().register(CalrovelCore.getInstance().getName(), command);
        return command;
    }
}
