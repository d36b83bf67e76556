// Stand-in for Bukkit's RemoteConsoleCommandSender: the console reached over RCON.
package org.bukkit.command;

public interface RemoteConsoleCommandSender extends CommandSender {
}
