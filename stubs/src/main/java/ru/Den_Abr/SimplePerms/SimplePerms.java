// Stand-in for the SimplePerms plug-in ("SimplePerms"): users and groups in memory, every user in group "default"
// until set. Its commands: "user NAME prefix PREFIX", "user NAME group GROUP", "group NAME prefix PREFIX".
package ru.Den_Abr.SimplePerms;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;

import ru.Den_Abr.SimplePerms.Entity.SimpleGroup;
import ru.Den_Abr.SimplePerms.Entity.SimpleUser;

public class SimplePerms extends StandInPlugin {
    final Map<String, SimpleUser> users = new HashMap<>();
    final Map<String, SimpleGroup> groups = new HashMap<>();

    public SimplePerms() { super("SimplePerms", "user", "group"); }

    SimpleGroup group(String name) { return groups.computeIfAbsent(name.toLowerCase(), k -> new SimpleGroup(name)); }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 3) return false;
        String value = String.join(" ", java.util.Arrays.copyOfRange(args, 2, args.length));
        if (command.getName().equals("group") && args[1].equals("prefix")) {
            group(args[0]).setPrefix(value);
            sender.sendMessage("Group " + args[0] + " prefix: " + value);
        } else if (command.getName().equals("user") && args[1].equals("prefix")) {
            SimplePermsCommon.getUser(args[0]).setPrefix(value);
            sender.sendMessage("User " + args[0] + " prefix: " + value);
        } else if (command.getName().equals("user") && args[1].equals("group")) {
            SimplePermsCommon.getUser(args[0]).setUserGroup(group(value));
            sender.sendMessage("User " + args[0] + " group: " + value);
        } else {
            return false;
        }
        return true;
    }
}
