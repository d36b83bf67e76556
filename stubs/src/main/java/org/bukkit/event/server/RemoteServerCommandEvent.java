// Stand-in for Bukkit's RemoteServerCommandEvent: a command comes in over RCON, before it runs.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;

public class RemoteServerCommandEvent extends ServerCommandEvent {
    public RemoteServerCommandEvent(CommandSender sender, String command) { super(sender, command); }
}
