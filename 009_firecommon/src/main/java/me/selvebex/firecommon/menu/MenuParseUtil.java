/*
 * Turns one space-separated menu item string into a MenuItemMeta. The first word gives the
 * material with an optional ":damage", the second the amount. Each later word is tried first as an
 * enchantment through EnchantmentUtil, and otherwise read as a key:value option that sets the
 * name, lore, enchant hiding, a command or a free-form action. The collected values are then
 * applied to a new ItemStack.
 */
package me.selvebex.firecommon.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.selvebex.firecommon.chat.ChatUtil;
import me.selvebex.firecommon.enchatment.EnchantmentUtil;

import org.apache.commons.lang3.tuple.Pair;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuParseUtil {
    /**
     * Needs at least two words and a non-null menu; an unknown material, or an amount that is not
     * a number, throws.
     */
    public static MenuItemMeta parseMenuItem(String itemString, ConfigurationSection menu) {
        ConfigurationSection lores = menu.getConfigurationSection("lores");
        int arg = 0;
        String[] args = itemString.split(" ");
        String[] idAndDamageString = args[arg++].split(":");
        Material material = Material.valueOf(idAndDamageString[0].toUpperCase());
        // "wool:14 1" gives WOOL with damage 14; "stone 64" leaves damage 0.
        short damage = idAndDamageString.length > 1 ? Short.valueOf(idAndDamageString[1]) : 0;
        int amount = Integer.valueOf(args[arg++]);
        Map<String, String> actions = new HashMap<>();
        List<String> commands = new ArrayList<>();
        String name = null;
        List<String> lore = null;
        Map<Enchantment, Integer> enchantments = new HashMap<>();
        boolean hideEnchants = false;
        boolean commandMode = false;
        String command = "";
        String[] action;
        String[] sName;
        for (int i = arg; i < args.length; i++) {
            if (commandMode) {
                // collect command words until one ends with ';'
                command += " " + args[i];
                // A word ending in ';' closes the command. For example, "command:give @p diamond;"
                // builds "/give", then "/give @p", then "/give @p diamond;", and the trim below
                // stores "/give @p diamond".
                if (args[i].endsWith(";")) {
                    command = command.substring(0, command.length() - 1);
                    commandMode = false;
                    commands.add(command);
                    command = "";
                    continue;
                }
                // A word inside a command is no option.
                continue;
            }
            action = args[i].split(":");
            Pair<Enchantment, Integer> enchantment = EnchantmentUtil.parseEnchantmentStrings(action);
            if (enchantment != null) {
                enchantments.put(enchantment.getKey(), enchantment.getValue());
            } else {
                // Words with no colon, or with nothing after it, are skipped, because split drops
                // trailing empty strings. So hide_enchants needs a value, as in
                // "hide_enchants:true".
                if (action.length < 2) continue;
                switch (action[0]) {
                    case "name":
                        // Rejoins the whole string and takes the text after "name:" up to the
                        // first ';', so names may hold spaces. "name:&6Gold Bar; lore:gold" gives
                        // "&6Gold Bar". With no ';', the name runs on to the end of the string.
                        sName = String.join(" ", args).split("name:");
                        String itemName;
                        if (sName.length > 1) {
                            itemName = sName[1].split(";")[0];
                        } else {
                            itemName = new ItemStack(material).getI18NDisplayName();
                        }
                        name = itemName;
                        break;
                    case "lore":
                        // The value is a key into the menu's "lores" section; with no such section
                        // the lore is empty.
                        lore = lores != null ? lores.getStringList(action[1]) : new ArrayList<>();
                        break;
                    case "hide_enchants":
                        hideEnchants = true;
                        break;
                    case "command":
                        // Later words are appended until one ends in ';'. A command still open
                        // when the string ends is never added.
                        commandMode = true;
                        command += "/" + action[1];
                        // A one-word command, "command:spawn;", closes in its own token.
                        if (action[1].endsWith(";")) {
                            commands.add(command.substring(0, command.length() - 1));
                            commandMode = false;
                            command = "";
                        }
                        break;
                    default:
                        try {
                            // Only the first two colon parts are kept: "click:open:shop" stores
                            // click→open. A repeated key keeps its last value.
                            actions.put(action[0], action[1]);
                        } catch (Exception ex) {
                            throw new IllegalArgumentException(Arrays.toString(action));
                        }
                        break;
                }
            }
        }
        ItemStack itemStackMenu = new ItemStack(material, amount, damage);
        itemStackMenu.addUnsafeEnchantments(enchantments);
        ItemMeta itemStackMenuMeta = itemStackMenu.getItemMeta();
        if (hideEnchants) {
            itemStackMenuMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        if (name != null) {
            itemStackMenuMeta.setDisplayName(ChatUtil.translate(name));
        }
        if (lore != null) {
            itemStackMenuMeta.setLore(ChatUtil.translate(lore));
        }
        // getItemMeta returns a copy, so the changes only take effect once it is set back.
        itemStackMenu.setItemMeta(itemStackMenuMeta);
        MenuItemMeta menuItemMeta = new MenuItemMeta(itemStackMenu, actions, commands);
        return menuItemMeta;
    }
}
