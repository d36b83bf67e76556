/*
 * Restores the caller's prefix to their SimplePerms group prefix by running a console command such
 * as "user Steve prefix <group prefix>"; the sender is never checked to be a player.
 */
package ua.dallenor.core.Donate;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import ru.Den_Abr.SimplePerms.Entity.SimpleGroup;
import ru.Den_Abr.SimplePerms.Entity.SimpleUser;
import ru.Den_Abr.SimplePerms.SimplePermsCommon;

public class ResetPrefix implements CommandExecutor {
	
	@Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		SimpleUser user = SimplePermsCommon.getUser(sender.getName());
		SimpleGroup usergroup = user.getUserGroup();
		String groupprefix = usergroup.getPrefix();
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "user " + sender.getName() + " prefix " + groupprefix);
        return true;
    }

}
