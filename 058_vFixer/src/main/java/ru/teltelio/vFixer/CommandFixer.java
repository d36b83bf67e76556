package ru.teltelio.vFixer;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

public class CommandFixer implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Only "killall" with exactly one argument does anything. Every other path returns false,
		// which makes Bukkit show the command's usage text.
		if(args.length == 1){
			if(args[0].equals("killall")){
				if(sender.hasPermission("vfixer.killall") || sender.hasPermission("*")){
					for(String s : Main.inst.getConfig().getStringList("kill-worlds")){
						World w = Bukkit.getWorld(s);
						if(w == null) continue;
						for(Entity ent : w.getEntities()){
							if(Main.inst.getConfig().getStringList("kill-mobs").contains(ent.getType().name())){
								ent.remove();
							}
						}
					}
					// Config text uses "&" color codes.
					sender.sendMessage(Main.inst.getConfig().getString("kill-msg").replace("&", "§"));
					return true;
				}
			}
		}
		
		return false;
	}

}
