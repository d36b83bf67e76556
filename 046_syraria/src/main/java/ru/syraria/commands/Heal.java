/*
 * Runs /theal for holders of tapi.heal. A player sender is restored to maximum health and a food
 * level of 20, gets a sphere effect at their location and receives a confirmation. If the first
 * argument names an online player, that player is then also restored, without the effect or any
 * message. A player who names someone else therefore heals both themselves and the target, while a
 * console sender heals only the target.
 */
package ru.syraria.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.syraria.Utils.CreateEffect;

public class Heal implements CommandExecutor {
    String c(String s){
        return ChatColor.translateAlternateColorCodes('&', s);
    }
        @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            if(cmd.getName().equalsIgnoreCase("theal")){
                if(!sender.hasPermission("tapi.heal")){
                    sender.sendMessage("f");
                    return true;
                }
                if(sender instanceof Player){
                Player p = (Player)sender;
                p.setHealth(p.getMaxHealth());
                p.setFoodLevel(20);
                CreateEffect.spawnSphere(p.getLocation());
                p.sendMessage(c("Вы &aуспешно &fвылечили себя"));
                }
                // Bukkit.getPlayer gives null when no online player matches, so an unknown name is
                // ignored silently.
                Player target = args.length > 0 ? Bukkit.getPlayer(args[0]) : null;
                if(target != null){
                    target.setHealth(target.getMaxHealth());
                    target.setFoodLevel(20);
                }
            }
            return true;
    }
}
