/*
 * Credits the player who runs the command with a Vault economy amount configured per permission
 * group, reaching the economy handle and config through the Core singleton.
 */
package ua.dallenor.core.Donate;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

import ua.dallenor.core.Core;

public class GiveMoney implements CommandExecutor {

	final Core plugin = Core.getInstance();

	@SuppressWarnings("deprecation")
	@Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		Economy economy = plugin.econ;
		if (!(sender instanceof Player)) {
			sender.sendMessage("Эта команда доступна только игрокам.");
			return true;
		}
		Player player = (Player) sender;

		if (!sender.hasPermission("core.givemoney")) {
			sender.sendMessage(plugin.getConfig().getString("message.noperms"));
            return true;
        }

        PermissionUser user;
        String usergroup;
        user = PermissionsEx.getUser(sender.getName());
        // Only the first group that PermissionsEx lists for the user counts; e.g. with
        // givemoney.groups.vip set to 500, a vip member gets 500, while a group with no entry
        // yields 0 from getInt.
        usergroup = user.getGroupNames()[0];
        int amount = Core.getInstance().getConfig().getInt("givemoney.groups." + usergroup);
		economy.depositPlayer(player, amount);
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6&lFIRE&c&lGRIEF&8: На ваш аккаунт зачислено &a&l" + amount + " &eмонет"));
        return true;
    }

}
