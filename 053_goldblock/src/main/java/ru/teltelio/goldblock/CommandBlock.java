/*
 * Handles the goldblock command for players: no arguments or a bare create prints usage, top lists
 * names from Main.getTopStats1 with their Main.ext values once Main.isend is set, and create with
 * a name stores the held item in the config under Items.
 */
package ru.teltelio.goldblock;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandBlock implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only players get past this point, since create later casts the sender to Player.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§4This command Only For Players!");
            return true;
        }
        if (args.length == 0) {
            if (!sender.hasPermission("goldblock.createitem")) {
                sender.sendMessage("§4No Perms!");
                return true;
            }
            sender.sendMessage("§7> §f/goldblock create [name]");
            return true;
        }
        if (args.length == 1 && args[0].equals("top")) {
            // Results print only when Main.isend is true; these two checks differ only in their
            // message.
            if (!Main.isend && !Main.isspawn) {
                sender.sendMessage("§6§lЗОЛОТОЙ БЛОК §7| §fЗолотой блок еще даже не начинался. Итоги не подведены");
                return true;
            }else if (!Main.isend && Main.isspawn) {
                sender.sendMessage("§6§lЗОЛОТОЙ БЛОК §7| §fЗолотой блок еще не закончился. Итоги не подведены");
                return true;
            }

            sender.sendMessage("§7Топ 5 игроков последнего золотого блока:");
            // Ranks count from 1 in the order getTopStats1 returns names, so the second name
            // prints as 2.
            int i = 1;
            for (String tops : Main.getTopStats1()) {

                sender.sendMessage("§7" + i + ". §e" + tops + "§7: §e" + Main.ext.get(tops) + "§6$");
                i++;
            }
            return true;
        }
        if (args.length == 1 && args[0].equals("create")) {
            if (!sender.hasPermission("goldblock.createitem")) {
                sender.sendMessage("§4No Perms!");
                return true;
            }
            sender.sendMessage("§7> §f/goldblock create [name]");
            return true;
        }
        if (args.length == 2 && args[0].equals("create")) {
            if (!sender.hasPermission("goldblock.createitem")) {
                sender.sendMessage("§4No Perms!");
                return true;
            }
            String name = args[1];
            Player p = (Player)sender;
            // A held item is refused whether the API reports null or an AIR stack, so no empty
            // item is saved.
            if (p.getInventory().getItemInMainHand() == null || p.getInventory().getItemInMainHand().getType() == Material.AIR) {
                sender.sendMessage("§4> Item in your hand is null!");
                return true;
            }
            // Existing names are never overwritten; running create sword twice fails the second
            // time.
            if (Main.inst.getConfig().contains("Items." + name)) {
                sender.sendMessage("§4> Already in config!");
                return true;
            }
            // The whole item stack is written and saved to disk, then reloaded so later getConfig
            // calls read the stored file.
            Main.inst.getConfig().set("Items." + name, p.getInventory().getItemInMainHand());
            Main.inst.saveConfig();
            Main.inst.reloadConfig();
            sender.sendMessage("§a> Item save to config!");
            return true;
        }
        // Returning false makes Bukkit send the command's usage text, for example for top with
        // extra arguments.
        return false;
    }
}
