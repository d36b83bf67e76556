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
                Player p = (Player)sender;
                if(!p.hasPermission("tapi.heal")){
                    p.sendMessage("f");
                    return true;
                }
                p.setHealth(p.getMaxHealth());
                p.setFoodLevel(20);
                CreateEffect.spawnSphere(p.getLocation());
                p.sendMessage(c("Вы &aуспешно &fвылечили себя"));
                Player target = args.length > 0 ? Bukkit.getPlayer(args[0]) : null;
                if(target != null){
                    target.setHealth(p.getMaxHealth());
                    target.setFoodLevel(20);
                }
            }
            return true;
    }
}
