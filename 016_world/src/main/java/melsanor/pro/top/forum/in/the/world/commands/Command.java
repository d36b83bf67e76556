/*
 * Handles the /dang admin command once the sender passes the permission named at config key
 * permissions.use. The "give" subcommand hands a named online player a tripwire-hook key whose
 * name and lore come from the keyMeta section. The "additem" subcommand stores the item in the
 * sender's main hand, with a chance, under loot.<name> in config.yml and then reloads that file.
 * Any bad input returns false, which makes Bukkit show the command's usage text.
 */
package melsanor.pro.top.forum.in.the.world.commands;

import java.util.List;

import melsanor.pro.top.forum.in.the.world.main.Main;
import ru.garnemex.cc.tools.Config;
import ru.garnemex.cc.tools.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Command implements CommandExecutor, TabCompleter
{
    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) {
        // A denied sender gets false with no message of its own.
        if (!Utils.hasPermission(sender, Utils.getString("permissions.use"))) {
            return false;
        }

        // With no subcommand, two help lines framed by blank lines are sent, and false also
        // triggers the usage text.
        if (args.length == 0) {
            sender.sendMessage("");
            sender.sendMessage("§6/dang give [ник] §f- выдать универсал ключ");
            sender.sendMessage("§6/dang additem [название] [шанс] §f- добавить предмет в кфг");
            sender.sendMessage("");
            return false;
        }

        if (args[0].equalsIgnoreCase("give")) {
            if (args.length < 2) {
                return false;
            }

            // Bukkit.getPlayer only matches online players, so an offline or unknown name stops
            // here.
            if (Bukkit.getPlayer(args[1]) == null) {
                return false;
            }

            Player player = Bukkit.getPlayer(args[1]);
            ItemStack newItem = new ItemStack(Material.TRIPWIRE_HOOK, 1);
            ItemMeta meta = newItem.getItemMeta();
            // transform already turns every & into §, so the replace before it only matters for
            // text that transform's hex pattern rewrites.
            meta.setDisplayName(transform(Main.getInstance().getConfig().getString("keyMeta.displayName").replace("&", "§")));
            List<String> lore = Main.getInstance().getConfig().getStringList("keyMeta.lore");

            // Each line is replaced in the list from config; set keeps the size unchanged, so the
            // for-each can go on. indexOf finds the first equal entry.
            for (String line : lore) {
                String src2 = transform(line);
                lore.set(lore.indexOf(line), src2.replace("&", "§"));
            }

            meta.setLore(lore);
            // Mending together with HIDE_ENCHANTS gives the key an enchantment glint without any
            // visible enchantment text.
            meta.addEnchant(Enchantment.MENDING, 1,false);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            newItem.setItemMeta(meta);
            player.getInventory().addItem(newItem);
            return true;
        }

        if (args[0].equalsIgnoreCase("additem")) {
            if (args.length < 3) {
                return false;
            }

            // The chance must parse as a whole number, so "1.5" or "50%" returns false; no range
            // is checked.
            Integer chance;
            try {
                chance = Integer.parseInt(args[2]);
            } catch (NumberFormatException e) {
                return false;
            }
            String name = args[1];

            // The console cannot use additem, because the item is taken from the sender's main
            // hand.
            if ((sender instanceof Player)) {
                Player player = (Player)sender;

                if (player.getInventory().getItemInMainHand().getType().isAir()) {
                    return false;
                }

                ItemStack item = player.getInventory().getItemInMainHand();
                // Example: "/dang additem sword 25" writes the ItemStack to loot.sword.item and 25
                // to loot.sword.chance, replacing any entry with the same name.
                Utils.getConfig().set("loot." + name + ".item", item);
                Utils.getConfig().set("loot." + name + ".chance", chance);
                // The file is saved before the reload so that the reloaded values include the new
                // entry.
                Config.save(Utils.getConfig(), "config.yml");
                Utils.reloadConfig();
                sender.sendMessage("сохранен");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    // turns #rrggbb hex colours into the §x§r§r§g§g§b§b form and & codes into §
    public static String transform(String src) { return src.replaceAll("#([0-9a-f])([0-9a-f])([0-9a-f])([0-9a-f])([0-9a-f])([0-9a-f])", "&x&$1&$2&$3&$4&$5&$6").replace("&", "§");}
    /**
     * Returning null makes Bukkit fall back to its default completion of online player names.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        return null;
    }
}
