// Stand-in for the server console as a command sender: it is op and holds every permission; what it is sent
// prints as "[console] message".
package org.bukkit.craftbukkit.v1_12_R1.command;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final CraftServer server;

    public CraftConsoleCommandSender(CraftServer server) { this.server = server; }

    @Override
    public void sendMessage(String message) {
        if (message != null) for (String line : message.split("\n")) server.print("[console] " + line);
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String m : messages) sendMessage(m);
    }

    @Override
    public String getName() { return "CONSOLE"; }

    @Override
    public CraftServer getServer() { return server; }

    @Override
    public boolean isOp() { return true; }

    @Override
    public void setOp(boolean value) { throw new UnsupportedOperationException("Cannot change operator status of server console"); }

    @Override
    public boolean isPermissionSet(String name) { return true; }

    @Override
    public boolean hasPermission(String name) { return true; }
}
