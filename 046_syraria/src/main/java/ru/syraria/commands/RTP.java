/*
 * Handles the rtpdef command for players when random teleport is enabled and the player has more
 * than 6 food. It takes 6 food and applies weakness, slowness and levitation. Three seconds later
 * it teleports the player to a random x and z at height 150 in the configured world. After arrival
 * it reports the coordinates, shows a title, plays a sound and applies regeneration, blindness and
 * resistance.
 */
package ru.syraria.commands;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ru.syraria.Main;

public class RTP implements CommandExecutor {
    private ArrayList<Player> p = new ArrayList<>();
    double y,z,x;
    World w;
    Player rpp;

    public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args){


        if (cmd.getName().equalsIgnoreCase("rtpdef") && sender instanceof Player) {
            Player player = (Player) sender;
            if(!Main.getInstance().getConfig().getBoolean("location.enable-rtp")) {
                player.sendMessage("§6§lИНФОРМАЦИЯ §fФункция RTP отключена.");
                return true;
            }
            // A food level of 6 or less rejects the request before any cost is taken.
            if (player.getFoodLevel() <= 6) {
                player.sendTitle("§cПлохо", "§6Ваш уровень еды не достаточен");
                player.sendMessage("§6§lИНФОРМАЦИЯ | §7Уровень вашего голода должен быть полон.");
                return true;
            }
                if(player.getFoodLevel() >= 6){
                // Past the check the food level is at least 7, so the result is at least 1; e.g.
                // 20 becomes 14.
                int food = player.getFoodLevel() -6;
                player.setFoodLevel(food);
            }
            Random random = new Random();

            // nextInt needs location.X and location.Z above zero, and the +1 puts the result in
            // 1..bound.
            int x = random.nextInt(Main.getInstance().getConfig().getInt("location.X")) + 1;
            // The height is fixed rather than read from the terrain, so the player arrives at 150
            // whatever the ground level is.
            int y = 150;
            int z = random.nextInt(Main.getInstance().getConfig().getInt("location.Z")) + 1;

            // Durations are in ticks at 20 per second: weakness and slowness last five seconds,
            // and levitation lasts three, the same three seconds the teleport waits. An amplifier
            // of 10 is level 11.
            player.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 20*5, 10));
            player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20*5, 10));
            player.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 20*3, 35));
            // The delay of 20*3 = 60 ticks runs the teleport on the main thread three seconds
            // later, and the world is looked up only then.
            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {

                public void run() {

                    World w = Bukkit.getWorld(Main.getInstance().getConfig().getString("location.world"));
                    Location teleportLocation = new Location(w, x, y, z);
                    player.teleport(teleportLocation);
                    player.sendMessage("§6§lИНФОРМАЦИЯ  §7Ваши координаты: " + player.getLocation().getX() + " " + player.getLocation().getY() + " " + player.getLocation().getZ());
                    player.sendTitle("§aУспешно", "§6Вы успешно телепортированы.");
                    player.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
                    player.playSound(teleportLocation, Sound.ENTITY_PLAYER_LEVELUP, 5.0F, 4.0F);
                    player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 20*3, 20));
                    player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20*3, 20));
                    // 20*7 = 140 ticks, seven seconds of resistance at amplifier 60, lasting
                    // longer than the three-second regeneration and blindness.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 20*7, 60));
                }
            }, 20*3);
        }
                // Returning true for every sender and command name keeps Bukkit from printing the
                // usage message.
                return true;

    }
}
