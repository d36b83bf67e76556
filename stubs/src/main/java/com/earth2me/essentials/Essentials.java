// Stand-in for the Essentials plug-in ("Essentials"): one User per player, and the few commands our plug-ins run,
// plain and in memory: spawn [player] (to the main world's spawn), setwarp <name>, warp <name>, heal [player].
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.entity.Player;

public class Essentials extends StandInPlugin {
    private final Map<UUID, User> users = new HashMap<>();
    private final Map<String, Location> warps = new HashMap<>();

    public Essentials() { super("Essentials", "spawn", "setwarp", "warp", "heal"); }

    public User getUser(Player base) { return users.computeIfAbsent(base.getUniqueId(), k -> new User(base)); }

    /**
     * No permission is checked here, while Essentials checks one for each of these commands.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String name = command.getName();
        if (name.equals("setwarp") || name.equals("warp")) {
            if (args.length == 0 || !(sender instanceof Player p)) {
                sender.sendMessage("Usage: /" + name + " <name>");
            } else if (name.equals("setwarp")) {
                warps.put(args[0].toLowerCase(), p.getLocation());
                p.sendMessage("Warp " + args[0] + " set.");
            } else if (!warps.containsKey(args[0].toLowerCase())) {
                p.sendMessage("That warp does not exist.");
            } else {
                p.teleport(warps.get(args[0].toLowerCase()));
                p.sendMessage("Warping to " + args[0] + ".");
            }
            return true;
        }
        Player target = args.length > 0 ? getServer().getPlayer(args[0]) : sender instanceof Player p ? p : null;
        if (target == null) {
            sender.sendMessage(args.length > 0 ? "Player not found." : "Usage: /" + name + " <player>");
        } else if (name.equals("spawn")) {
            target.teleport(getServer().getWorlds().get(0).getSpawnLocation());
            target.sendMessage("Teleporting...");
        } else {
            // Restores health only; Essentials' heal also refills hunger, puts out fire and clears
            // potion effects.
            target.setHealth(target.getMaxHealth());
            target.sendMessage("You have been healed.");
        }
        return true;
    }
}
