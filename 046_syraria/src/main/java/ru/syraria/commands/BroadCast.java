/*
 * Runs /broadcast. It checks the tapi.bc permission and requires some text. It then applies a
 * per-sender cooldown through the static Cooldown methods, keyed by the sender's string form and
 * "chat". Finally it sends the broadcast.message template to each online player, with %message and
 * %author filled in. A sender still in cooldown gets the remaining time through %cd1, and nothing
 * is broadcast.
 */
package ru.syraria.commands;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.syraria.Main;
import ru.syraria.Utils.Cooldown;

public class BroadCast implements CommandExecutor {
    private Cooldown cooldown = new Cooldown();
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The template is rebuilt from config on every call, so edits after a reload apply to the
        // next broadcast.
        String MESSAGE = listToString(Main.getInstance().getConfig().getStringList("broadcast.message"));
        if (cmd.getName().equalsIgnoreCase("broadcast")) {
            if(!sender.hasPermission("tapi.bc")){
                sender.sendMessage(Main.getInstance().getConfig().getString("broadcast.perm").replace("&", "§"));
                return true;
            }
            CommandSender player = sender;
            if(args.length == 0){
                player.sendMessage(Main.getInstance().getConfig().getString("broadcast.supplement").replace("&", "§"));
                return true;
            }
            if (Cooldown.has(String.valueOf(player), "chat"))
            {
                player.sendMessage(Main.getInstance().getConfig().getString("broadcast.cooldown-msg").replace("%cd1", String.valueOf(Cooldown.get(String.valueOf(player), "chat"))).replace("&", "§"));
                return true;
            }
            if (!Cooldown.has(String.valueOf(player), "chat")){
                int cd = Main.getInstance().getConfig().getInt("broadcast.cooldown");
                // The config value is in seconds and is converted to milliseconds here. A value of
                // 30 gives 30000.
                Cooldown.set(String.valueOf(player), "chat", cd * 1000L);
                for(Player p : Bukkit.getOnlinePlayers()) {
                    // The & codes are replaced after substitution, so colour codes typed in the
                    // arguments are applied too.
                    p.sendMessage(MESSAGE.replace("%message", String.join(" ", args)).replace("%author", sender.getName()).replace("&", "§"));
                }
            }
        }
        return true;
    }


    public static String listToString(List<String> s) {
        StringBuilder sb = new StringBuilder();

        for(String j : s){
            sb.append("\n").append(j);
        }
        return ChatColor.translateAlternateColorCodes('&', sb.toString().replaceFirst("\n", "").replace("%n", "\n"));
    }
}
