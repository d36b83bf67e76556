// Stand-in for the PermissionsEx plug-in ("PermissionsEx"): a user per player name, in memory. Its command
// "pex user NAME group set GROUP" puts a user in a group.
package ru.tehkode.permissions.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx extends StandInPlugin {
    private final Map<String, PermissionUser> users = new HashMap<>();

    public PermissionsEx() { super("PermissionsEx", "pex"); }

    private static PermissionsEx host() { return (PermissionsEx) Bukkit.getPluginManager().getPlugin("PermissionsEx"); }

    public static PermissionUser getUser(String name) { return host().users.computeIfAbsent(name.toLowerCase(), k -> new PermissionUser(name)); }

    public static PermissionUser getUser(Player player) { return getUser(player.getName()); }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 5 && args[0].equals("user") && args[2].equals("group") && args[3].equals("set")) {
            getUser(args[1]).setGroups(args[4]);
            sender.sendMessage("User " + args[1] + " is now in group " + args[4]);
            return true;
        }
        return false;
    }
}
