/*
 * Handles the howearmore command by building an item from a named entry in the config's items
 * section and putting it in a player's inventory. With one argument the item goes to the sender.
 * With two or more, args[0] is still the item key and args[1] names an online recipient. Material,
 * enchants, lore and attributes are read from keys under items.<name>, and the give-player branch
 * also reads flags. Messages come from the messages section, with & turned into the § color
 * prefix. Main.inst must already be set, because every config read goes through it.
 */
package ru.teltelio.mArmorUpgrade;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CommandManager implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A sender that is not a player gets no reply and no usage text, because true is returned.
        if (!(sender instanceof Player)) return true;

        //Give self command
        if (args.length == 1) {
            // Either the self-give node or the howearmore.* wildcard node is enough, and the
            // wildcard is tested as a permission of its own.
            if (!sender.hasPermission("howearmore.give.self") && !sender.hasPermission("howearmore.*")) {
                sender.sendMessage(Main.inst.getConfig().getString("messages.noperm").replace("&", "§"));
                return true;
            }

            else {

                Player p = (Player) sender;
                String name = args[0];

                // An unknown name skips this whole block and ends at return false.
                if (Main.inst.getConfig().getConfigurationSection("items").contains(name)) {
                    // The .name key holds a material name, such as DIAMOND_CHESTPLATE, which is
                    // looked up with Material.getMaterial.
                    ItemStack item = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("items." + name + ".name")));
                    ItemMeta meta = item.getItemMeta();
                    Attributes attributes = new Attributes(item);
                    // Each enchant entry has the form NAME;LEVEL, so "DURABILITY;3" splits into
                    // DURABILITY and 3 and adds that enchantment at level 3.
                    if (!(Main.inst.getConfig().getStringList("items." + name + ".enchants").isEmpty()))
                        for (String s : Main.inst.getConfig().getStringList("items." + name + ".enchants")) {
                            String[] s2 = s.split(";");
                            meta.addEnchant(Enchantment.getByName(s2[0]), Integer.parseInt(s2[1]), false);
                        }
                    if (!(Main.inst.getConfig().getStringList("items." + name + ".lore").isEmpty())) {
                        ArrayList<String> lore = new ArrayList<>();
                        for (String s : Main.inst.getConfig().getStringList("items." + name + ".lore")) {
                            // Color codes are converted line by line, so "&7Heavy" is stored as
                            // "§7Heavy".
                            lore.add(s.replace("&", "§"));
                        }
                        meta.setLore(lore);
                    }
                    if (!(Main.inst.getConfig().getStringList("items." + name + ".attributes").isEmpty())) {
                        for (String s : Main.inst.getConfig().getStringList("items." + name + ".attributes")) {

                            // Attribute entries use the same "ID;AMOUNT" shape, the first field being
                            // the attribute type id.
                            String[] s2 = s.split(";");
                            // Meta is written back to item on every pass, before the attribute for
                            // that entry is added.
                            item.setItemMeta(meta);

                            // In an entry such as "x;5", AttributeType.fromId resolves the first
                            // field to the type and the second field parses to an amount of 5.
                            attributes.add(Attributes.Attribute.newBuilder().type(Attributes.AttributeType.fromId(s2[0])).amount(Integer.parseInt(s2[1])).build());
                        }

                        ((Player) sender).getInventory().addItem(attributes.getStack()).values().forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));
                        sender.sendMessage(Main.inst.getConfig().getString("messages.give").replace("&", "§").
                                replace("%item%", name));
                        return true;
                    } else {
                        // Without attributes, meta is applied once here and item itself is given.
                        item.setItemMeta(meta);

                        p.getInventory().addItem(item).values().forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));
                        sender.sendMessage(Main.inst.getConfig().getString("messages.give").replace("&", "§").
                                replace("%item%", name));
                        return true;
                    }
                }
            }
        }

        //Give player command
        if (args.length > 1) {
            // Giving to others needs the .others node or the wildcard, so a sender who has only
            // the self node is refused here even when naming themselves.
            if (!sender.hasPermission("howearmore.give.others") && !sender.hasPermission("howearmore.*")) {
                sender.sendMessage(Main.inst.getConfig().getString("messages.noperm").replace("&", "§"));
                return true;
            }
            else {

                // Bukkit.getPlayer returns null when no matching player is online, which sends the
                // player-offline message. Arguments after args[1] are ignored.
                Player o = Bukkit.getPlayer(args[1]);

                if (o == null) {
                    sender.sendMessage(Main.inst.getConfig().getString("messages.player-offline").replace("&", "§"));
                    return true;
                }

                else {
                    String name = args[0];

                    // The item is built the same way as in the self branch, but the stack goes to
                    // o and the confirmation goes to the sender.
                    if (Main.inst.getConfig().getConfigurationSection("items").contains(name)) {
                        ItemStack item = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("items." + name + ".name")));
                        ItemMeta meta = item.getItemMeta();
                        Attributes attributes = new Attributes(item);
                        if (!(Main.inst.getConfig().getStringList("items." + name + ".enchants").isEmpty()))
                            for (String s : Main.inst.getConfig().getStringList("items." + name + ".enchants")) {
                                String[] s2 = s.split(";");
                                meta.addEnchant(Enchantment.getByName(s2[0]), Integer.parseInt(s2[1]), false);
                            }
                        // Flag entries are ItemFlag constant names, such as HIDE_ENCHANTS,
                        // resolved with valueOf.
                        if (!(Main.inst.getConfig().getStringList("items." + name + ".flags").isEmpty()))
                            for (String s : Main.inst.getConfig().getStringList("items." + name + ".flags")) {
                                meta.addItemFlags(ItemFlag.valueOf(s));
                            }
                        if (!(Main.inst.getConfig().getStringList("items." + name + ".lore").isEmpty())) {
                            ArrayList<String> lore = new ArrayList<>();
                            for (String s : Main.inst.getConfig().getStringList("items." + name + ".lore")) {
                                lore.add(s.replace("&", "§"));
                            }
                            meta.setLore(lore);
                        }
                        if (!(Main.inst.getConfig().getStringList("items." + name + ".attributes").isEmpty())) {
                            for (String s : Main.inst.getConfig().getStringList("items." + name + ".attributes")) {

                                String[] s2 = s.split(";");
                                item.setItemMeta(meta);

                                attributes.add(Attributes.Attribute.newBuilder().type(Attributes.AttributeType.fromId(s2[0])).amount(Integer.parseInt(s2[1])).build());
                            }

                            o.getInventory().addItem(attributes.getStack()).values().forEach(left -> o.getWorld().dropItemNaturally(o.getLocation(), left));
                            // %player% becomes the recipient's name, and %item% becomes the typed
                            // config key rather than the material.
                            sender.sendMessage(Main.inst.getConfig().getString("messages.give-player").replace("&", "§").
                                    replace("%player%", o.getName()).
                                    replace("%item%", name));
                            return true;
                        } else {
                            item.setItemMeta(meta);
                            o.getInventory().addItem(item).values().forEach(left -> o.getWorld().dropItemNaturally(o.getLocation(), left));
                            sender.sendMessage(Main.inst.getConfig().getString("messages.give-player").replace("&", "§").
                                    replace("%player%", o.getName()).
                                    replace("%item%", name));
                            return true;
                        }
                    }
                }
            }
        }
        // Reached with zero arguments or an unknown item key, and false makes Bukkit send the
        // command's usage message.
        return false;
    }
}
