/*
 * Handles the rtpnew command for players when random teleport is enabled. It picks a random column
 * in the configured world and targets the first block above the surface. On the next tick it
 * strikes a lightning effect there, and teleports the player five seconds later. If the surface
 * block is water, nothing more happens.
 */
package ru.syraria.commands;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.syraria.Main;
import ru.syraria.Utils.Cooldown;

public class NewRTP implements CommandExecutor {
    private int c;

    public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args){
        // Console senders and other command names fall through to return true with no message.
        if (cmd.getName().equalsIgnoreCase("rtpnew") && sender instanceof Player) {
            Player player = (Player) sender;
            if(!Main.getInstance().getConfig().getBoolean("location.enable-rtp")) {
                player.sendMessage("§6§lИНФОРМАЦИЯ §fФункция RTP отключена.");
                return true;
            }
            Random random = new Random();
            // nextInt needs a positive bound, so location.X and location.Z must be above zero; the
            // +1 shifts the range to 1..bound, e.g. X = 5000 gives 1 to 5000.
            int randomX = random.nextInt(Main.getInstance().getConfig().getInt("location.X")) + 1;
            int randomZ = random.nextInt(Main.getInstance().getConfig().getInt("location.Z")) + 1;

            int x = randomX;
            int z = randomZ;
            // Bukkit returns null for an unknown world name, so location.world must name a loaded
            // world before the next line uses it.
            World w = Bukkit.getWorld(Main.getInstance().getConfig().getString("location.world"));
            // getHighestBlockAt gives the topmost non-air block, so y is the block just above the
            // surface and below is the surface block itself.
            int y = w.getHighestBlockAt(x, z).getY() + 1;
            Location l = new Location(w, x, y,z);
            Block block = l.getBlock();
            Block below = w.getBlockAt(x, y - 1, z);

            // Runs on the next tick, once.
            int bb = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
                @Override
                public void run() {
                    // Water is the only condition checked; on water the command ends without
                    // telling the player.
                    if(!below.getType().equals(Material.WATER)) {
                        w.strikeLightningEffect(l);
                        // Delay of 5 * 20 = 100 ticks, about five seconds at the normal 20 ticks
                        // per second.
                        Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
                            @Override
                            public void run() {
                                int a = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new Runnable() {
                                    @Override
                                    public void run() {
                                        Cooldown.set(player.getName(), "rtp", 5.0);
                                        player.sendTitle(ChatColor.translateAlternateColorCodes('&', "&c&lРТП"), ChatColor.translateAlternateColorCodes('&', "Телепортация через: " + Cooldown.get(player.getName(), "rtp")));
                                    }
                                }, 0L, 20L);
                                Bukkit.getScheduler().cancelTask(a);
                                // l holds the target computed when the command ran, so the player
                                // is sent there even if they moved during the wait.
                                player.teleport(l);
                                c = 1;
                            }
                        }, 5 * 20L);
                    }
                }
            }, 0L);
        }
        return true;
    }
}
