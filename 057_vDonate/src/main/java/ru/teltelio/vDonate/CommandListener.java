package ru.teltelio.vDonate;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListener implements CommandExecutor
{

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Only non-player senders, such as the console, with at least three arguments reach the
        // broadcast.
        if ((sender instanceof Player));
        else if (args.length >= 3)
        {
        	String namep = args[0]; // Ник игрока
        	String don = Main.inst.getConfig().getString("display." + args[1], args[1]); // Получаем имя доната
        	// A non-numeric price throws NumberFormatException.
        	int price = Integer.parseInt(args[2]); // Цена доната
        	// Рассылка о новом донате:
        	for (Player all : Bukkit.getOnlinePlayers()) {
        		for (String s : Main.inst.getConfig().getStringList("broadcast")) {
        			all.sendMessage(s.replace("&", "§").replace("%player", namep).replace("%name%", don).replace("%price%", price + ""));
        		}
        	}
        	return true;
        }
		// Players and short commands get false, so Bukkit shows the command usage.
		return false;
    }
}
