/*
 * Picks a random surface location, teleports the player there and sends the configured message
 * lines with coordinates filled in. Players in the spawn-world are sent to to-teleport-world, and
 * everyone else stays in their current world. getRandomLocale keeps drawing x and z until the
 * ground block is not in dodge-block and checkRg finds no WorldGuard region.
 */
package me.tallevo.rtp;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class RandomTeleport {

    /**
     * Captured once when the class first loads, which happens on the first playerTpRandom call,
     * after Main has set its instance.
     */
    private static FileConfiguration config = Main.getInstance().getConfiguration();
    public static void playerTpRandom(Player p) {
        List<String> message = config.getStringList("message-teleport");
        // The world name is compared ignoring case.
        if (p.getWorld().getName().equalsIgnoreCase(config.getString("spawn-world"))) {
            Location location = getRandomLocale(Bukkit.getWorld(config.getString("to-teleport-world")));
            p.teleport(location);
            for (String s : message) {
                // Turns '&' into the '§' colour marker and fills in block coordinates, e.g. "&aTo
                // (x), (z)" with x=120, z=-40 becomes "§aTo 120, -40".
                p.sendMessage(s.replace('&', '§').replace("(x)", Integer.toString(location.getBlockX())).replace("(y)", Integer.toString(location.getBlockY())).replace("(z)", Integer.toString(location.getBlockZ())));
            }
        } else { 
            Location location = getRandomLocale(p.getWorld());
            p.teleport(location);
            for (String s : message) {
                p.sendMessage(s.replace('&', '§').replace("(x)", Integer.toString(location.getBlockX())).replace("(y)", Integer.toString(location.getBlockY())).replace("(z)", Integer.toString(location.getBlockZ())));
            }
        }
    }

    private static Location getRandomLocale(World world){
        int x, y, z;

        final int xmax = config.getInt("x-max");
        final int xmin = config.getInt("x-min");
        final int zmax = config.getInt("z-max");
        final int zmin = config.getInt("z-min");

        // Retry until the ground block is not in the dodge list and the spot lies outside any region
        do {
            x = getRandom(xmin, xmax);
            z = getRandom(zmin, zmax);
            // Standing height comes from the highest block; the block one below it is tested as
            // the ground.
            y = world.getHighestBlockYAt(x, z);
        } while (config.getStringList("dodge-block").contains(world.getBlockAt(x, y-1, z).getType().name()) || checkRg(world, x, y, z));

        // Adding 0.5 centres the player on the block instead of its corner.
        return new Location(world, (double)x+0.5D, (double)y, (double)z+0.5D);
    }

    private static int getRandom(int min,int max){
        // Result lies in [min, max), e.g. min=-1000, max=1000 gives -1000 up to 999; the cast
        // truncates toward zero, so -999.7 becomes -999.
        return (int )(Math.random() * (max - min) + min);
    }

    private static boolean checkRg(World world, int x, int y, int z){
        WorldGuardPlugin wg =  Main.getInstance().getWorldGuard();
        if (wg == null) { return false; }

        RegionManager rgManager = wg.getRegionManager(world);
        ApplicableRegionSet applicableRegionSet = rgManager.getApplicableRegions(new Location(world, (double) x + 0.5D, (double) y, (double) z + 0.5D));
        // Any region at the point rejects it, whatever its flags or members.
        return !applicableRegionSet.getRegions().isEmpty();
    }
}
