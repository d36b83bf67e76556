// Stand-in for Bukkit's RemoteServerCommandEvent: a command comes in over RCON, before it runs.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;
import org.bukkit.event.HandlerList;

public class RemoteServerCommandEvent extends ServerCommandEvent {
    private static final HandlerList handlers = new HandlerList();

    public RemoteServerCommandEvent(CommandSender sender, String command) { super(sender, command); }

    /** Its own handlers: an RCON command does not reach ServerCommandEvent's listeners. */
    public static HandlerList getHandlerList() { return handlers; }
}
