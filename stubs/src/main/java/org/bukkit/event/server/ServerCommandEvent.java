// Stand-in for Bukkit's ServerCommandEvent: the console types a command, before it runs.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;

public class ServerCommandEvent extends Event {
    private final CommandSender sender;
    private String command;

    public ServerCommandEvent(CommandSender sender, String command) {
        this.sender = sender;
        this.command = command;
    }

    public CommandSender getSender() { return sender; }

    public String getCommand() { return command; }

    public void setCommand(String message) { this.command = message; }
}
