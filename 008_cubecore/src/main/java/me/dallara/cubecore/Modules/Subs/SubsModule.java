/*
 * Grants or removes a subscription for an online player given by name; the arguments are the
 * action, then the player name. "get" appends a marker to the player's current LuckPerms prefix
 * through the API and grants 30-day temporary permissions through console commands. "remove"
 * clears the player's meta. Only senders with subs.use can run either action.
 */
package me.dallara.cubecore.Modules.Subs;

import me.dallara.cubecore.CoreMain;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.types.PrefixNode;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SubsModule implements CommandExecutor {
    /**
     * Looked up once when the class is initialized, so LuckPerms must already be registered as a
     * service at that point. Every call shares this instance.
     */
    private static final LuckPerms API = Bukkit.getServicesManager().getRegistration(LuckPerms.class).getProvider();

    public SubsModule(CoreMain coreMain) {

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Both the action and a player name are needed. Fewer arguments, or a player who is not
        // online, return false before the permission check.
        if (args.length < 2) return false;
        Player p = Bukkit.getPlayer(args[1]);
        if (p == null) return false;

        User u = API.getPlayerAdapter(Player.class).getUser(p);

        // A missing prefix is treated as empty. For example, "&cVIP &f" becomes "&cVIP", and
        // "get" then stores "&cVIP&6&l+ &f".
        String prf = u.getCachedData().getMetaData().getPrefix();
        prf = prf == null ? "" : prf.replace("&f", "");
        // Removes all whitespace, not only at the edges, so "&c VIP " becomes "&cVIP".
        prf = prf.replaceAll("\\s", "");

        if(sender.hasPermission("subs.use")) {
            if (args[0].equalsIgnoreCase("get")) {
                PrefixNode node = PrefixNode.builder(prf + "&6&l+ &f", 100).build();
                u.data().add(node);
                // The node is added at priority 100 and persisted through the user manager.
                API.getUserManager().saveUser(u);
                p.sendMessage("&6&L\u041F\u041E\u0414\u041F\u0418\u0421\u041A\u0410: &f\u0423\u0441\u043F\u0435\u0448\u043D\u0430 &a\u0430\u043A\u0442\u0438\u0442\u0432\u043D\u0430! &7(\u043A\u043E\u043D\u0435\u0446 \u0447\u0435\u0440\u0435\u0437 &a30\u0434&7)".replace("&", "§"));
                // Each line runs as the console and names the target player, so the grant does not
                // depend on the sender's own permissions.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lp user " + p.getName() + " permission settemp subs.allow 30d none");
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lp user " + p.getName() + " permission settemp shinetitles.start.* 30d none");
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lp user " + p.getName() + " permission settemp shinetitles.special.* 30d none");
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lp user " + p.getName() + " permission settemp shinetitles.limited.* 30d none");
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lp user " + p.getName() + " permission settemp shinetitles.blocked.* 30d none");
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lp user " + p.getName() + " permission settemp shinetitles.byadmin.* 30d none");
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lp user " + p.getName() + " permission settemp cmi.kit.+ 30d none");
                sender.sendMessage("&6&L\u041F\u041E\u0414\u041F\u0418\u0421\u041A\u0410: &f\u0423\u0441\u043F\u0435\u0448\u043D\u0430 \u0432\u044b\u0434\u0430\u043D\u043D\u0430!".replace("&", "§"));
                return true;
            }

            if (args[0].equalsIgnoreCase("remove")) {
                // Colour codes in the messages below are made by swapping each & for §.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lp user " + p.getName() + " meta clear");
                sender.sendMessage(("&6&L\u041F\u041E\u0414\u041F\u0418\u0421\u041A\u0410: &f\u041F\u043E\u0434\u043F\u0438\u0441\u043A\u0430 &4\u0443\u0434\u0430\u043B\u0435\u043D\u0430/\u0437\u0430\u043A\u043E\u043D\u0447\u0435\u043D\u043D\u0430 &f\u0434\u043B\u044F \u0438\u0433\u0440\u043E\u043A\u0430" + p.getName()).replace("&", "§"));
                p.sendMessage("&6&L\u041F\u041E\u0414\u041F\u0418\u0421\u041A\u0410: &f\u041F\u043E\u0434\u043F\u0438\u0441\u043A\u0430 &4\u0443\u0434\u0430\u043B\u0435\u043D\u0430".replace("&", "§"));
                return true;
            }
        } else {
            // Without subs.use the sender gets a fixed refusal, and true is returned so no usage
            // text is shown.
            sender.sendMessage("\u00A76\u00A7l\u0421\u0415\u0420\u0412\u0415\u0420: \u00A7f\u041D\u0435\u0434\u043E\u0441\u0442\u0430\u0442\u043E\u0447\u043D\u043E \u00A74\u043F\u0440\u0430\u0432");
            return true;
        }
        // Reached with subs.use but an action other than get or remove.
        return false;
    }
}
