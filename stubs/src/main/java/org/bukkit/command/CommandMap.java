// Stand-in for Bukkit's CommandMap: where a plug-in registers a command of its own making at run time.
package org.bukkit.command;

public interface CommandMap {
    /** Registers the command under its name and aliases, and under "prefix:name"; false when its name was taken. */
    boolean register(String fallbackPrefix, Command command);
}
