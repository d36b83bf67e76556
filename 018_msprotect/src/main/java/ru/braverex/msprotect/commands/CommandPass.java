/*
 * Checks the password an op or "*" holder types with /pass against the one stored for their
 * display name in HashMaps.PlayerPassword. On a match it marks them logged in and adds their
 * current IP to Users.<name>.IP in the config if it is not listed yet; on a miss it counts down
 * AttemptsLogin and kicks at zero. The console and players without op or "*" get no response.
 */
package ru.braverex.msprotect.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.braverex.msprotect.Main;
import ru.braverex.msprotect.configs.Config;
import ru.braverex.msprotect.configs.Messages;
import ru.braverex.msprotect.methods.ConfigUtils;
import ru.braverex.msprotect.methods.ProtectUtils;
import ru.braverex.msprotect.methods.TextUtils;
import ru.braverex.msprotect.others.HashMaps;

public class CommandPass implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            return true;
        }

        Player p = (Player) sender;

        if (!p.isOp() && !p.hasPermission("*")) {
            return true;
        }

        if (ProtectUtils.checkUserLoggined(p)) {
            p.sendMessage(TextUtils.setColor(Messages.inGame_Loggined));
            return true;
        }

        if (args.length > 0) {
            // Only the first argument is compared, case-insensitively. If no password is stored
            // for the name, get returns null and equalsIgnoreCase(null) is false, so the attempt
            // counts as wrong.
            if (args[0].equalsIgnoreCase(HashMaps.PlayerPassword.get(p.getDisplayName()))) {
                p.sendMessage(TextUtils.setColor(Messages.inGame_SuccesfulLogin));
                ProtectUtils.setUserLoggined(p);

                List<String> ip = ConfigUtils.getConfig().getStringList("Users." + p.getDisplayName() + ".IP");

                // An address already in the list ends here, so the config is written only when the
                // list grows.
                if (ip.contains(p.getAddress().getAddress().getHostAddress())) {
                    return true;
                }

                ip.add(p.getAddress().getAddress().getHostAddress());
                // The extended list is written back under the same path and saved to disk at once.
                Main.instance.getConfig().set("Users." + p.getDisplayName() + ".IP", ip);
                Main.instance.saveConfig();
            } else {
                // Each wrong attempt takes one off Settings_Attempts. With Attempts 3, the counter
                // goes 2, 1, 0, so the kick comes on the third wrong try.
                if (!HashMaps.AttemptsLogin.containsKey(p.getDisplayName())) {
                    HashMaps.AttemptsLogin.put(p.getDisplayName(), Config.Settings_Attempts - 1);
                } else {
                    HashMaps.AttemptsLogin.put(p.getDisplayName(), HashMaps.AttemptsLogin.get(p.getDisplayName()) - 1);
                }

                // The counter is not reset after the kick; the entry stays until onQuit removes
                // it.
                if (HashMaps.AttemptsLogin.get(p.getDisplayName()) == 0) {
                    ProtectUtils.kickWrong(p);
                }

                // The %s in the message becomes the tries left, e.g. 2 after the first miss when
                // Attempts is 3.
                p.sendMessage(TextUtils.setColor(Messages.inGame_WrongPassword.replace("%s", String.valueOf(HashMaps.AttemptsLogin.get(p.getDisplayName())))));
            }
        }
        return true;
    }

}
