/*
 * Runs /clan for players, over a static list of clans and the config, economy and chat kept in
 * static fields by onEnable. Create and delete go straight to ClansApi. Every other subcommand
 * first looks up the sender's clan by name and stops with the no-clan message if there is none.
 * Deposit raises the treasury (cazna), and Menu is registered as an event listener.
 */
package ru.norvolix.clans;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.norvolix.clans.api.Clan;
import ru.norvolix.clans.api.ClansApi;

/**
 * Holds the config, Vault's economy and chat, and the clans; /clan create, delete, menu, deposit, invite and leave.
 */
public class Main extends JavaPlugin {

    public static FileConfiguration cfg;
    public static Economy econ;
    public static Chat chat;
    public static List<Clan> clans = new ArrayList<>();

    @Override
    public void onEnable() {
        saveDefaultConfig();
        cfg = getConfig();
        // getRegistration returns null when no provider is registered, so an economy and a chat
        // provider must both be present at enable or these lines throw.
        econ = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
        chat = getServer().getServicesManager().getRegistration(Chat.class).getProvider();
        getServer().getPluginManager().registerEvents(new Menu(), this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            // Console and command blocks get only the players-only message.
            sender.sendMessage(text(cfg.getString("MESSAGES.ONLY_PLAYERS")));
            return true;
        }
        Player p = (Player) sender;
        // No arguments means menu. Only the subcommand is lowercased, so CREATE works but the tag
        // and player names keep their case.
        String sub = args.length > 0 ? args[0].toLowerCase() : "menu";
        // A create with the wrong argument count falls through. With no clan, "/clan create" alone
        // ends at the no-clan message; with a clan, it ends at return false.
        if (sub.equals("create") && args.length == 2) {
            ClansApi.createClan(args[1], p.getName());
            return true;
        }
        if (sub.equals("delete")) {
            ClansApi.removeClan(p.getName());
            return true;
        }
        // Membership is looked up by player name, not by UUID.
        Clan clan = ClansApi.getClanByMember(p.getName());
        if (clan == null) {
            p.sendMessage(text(cfg.getString("MESSAGES.MENU.NO_CLAN")));
            return true;
        }
        if (sub.equals("menu")) {
            Menu.openMenu(p, clan);
        } else if (sub.equals("deposit") && args.length == 2) {
            double sum;
            try {
                sum = Double.parseDouble(args[1]);
            } catch (NumberFormatException e) {
                // A non-number returns false, so Bukkit shows the command's usage.
                return false;
            }
            // A zero or negative sum stops before the economy is called. A failed withdraw, such
            // as 1000 against 500, gets the same message and leaves the treasury unchanged.
            if (sum <= 0 || !econ.withdrawPlayer(p, sum).transactionSuccess()) {
                p.sendMessage(text(cfg.getString("MESSAGES.DEPOSIT.MONEY")));
                return true;
            }
            // Money is added only after the withdraw succeeded. For example, 0 plus 150 gives
            // 150.0, which the message prints through String.valueOf.
            clan.setCazna(clan.getCazna() + sum);
            p.sendMessage(text(cfg.getString("MESSAGES.DEPOSIT.DONE").replace("{money}", String.valueOf(sum)).replace("{cazna}", String.valueOf(clan.getCazna()))));
        } else if (sub.equals("invite") && args.length == 2) {
            Player target = Bukkit.getPlayerExact(args[1]);
            // A member who is not the main owner cannot invite and gets the REMOVE.NO_CLAN
            // message.
            if (!clan.getMainowner().equals(p.getName())) {
                p.sendMessage(text(cfg.getString("MESSAGES.REMOVE.NO_CLAN")));
            } else if (target == null || ClansApi.getClanByMember(target.getName()) != null) {
                p.sendMessage(text(cfg.getString("MESSAGES.INVITE.NO_PLAYER")));
            } else {
                clan.getPlayers().add(target.getName());
                p.sendMessage(text(cfg.getString("MESSAGES.INVITE.DONE").replace("{player}", target.getName())));
                target.sendMessage(text(cfg.getString("MESSAGES.INVITE.JOINED").replace("{tag}", clan.getTag())));
            }
        } else if (sub.equals("leave")) {
            // The main owner cannot leave this way.
            if (clan.getMainowner().equals(p.getName())) {
                p.sendMessage(text(cfg.getString("MESSAGES.LEAVE.OWNER")));
            } else {
                clan.getPlayers().remove(p.getName());
                p.sendMessage(text(cfg.getString("MESSAGES.LEAVE.LEFT").replace("{tag}", clan.getTag())));
            }
        } else {
            // An unknown subcommand, or deposit or invite without exactly one argument, returns
            // false so Bukkit shows the usage.
            return false;
        }
        return true;
    }

    private static String text(String str) {
        // Turns & codes into section-sign colour codes, so &c becomes §c.
        return ChatColor.translateAlternateColorCodes('&', str);
    }
}
