/*
 * Provides color-code translation and a small interpreter for the "key:argument" action strings
 * configured on GUI slots. The click listeners hand each slot's action list to `execute` along
 * with the armor and currency their menu carries. "buy" stamps an effect onto the worn piece and
 * charges for it, "open" builds the next menu, "command" runs a command as the player, and any
 * other line is sent as chat. A failing step ends its list.
 */
package ru.cynono.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.cynono.config.Config;
import ru.cynono.effect.utils.HiddenStringUtils;
import ru.cynono.inventory.impl.BuyGui;
import ru.cynono.inventory.impl.MainGui;
import ru.cynono.inventory.impl.SelectGui;
import ru.cynono.inventory.impl.type.Armor;
import ru.cynono.inventory.impl.type.Currency;
import ru.cynono.playerpoints.PlayerPointsAPI;
import ru.cynono.vault.VaultAPI;

public class Utils {

    /**
     * Replaces '&' codes with Bukkit color codes, so "&aHi" becomes green "Hi".
     */
    public static String translateColor(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Returns a new list, and the input list is left unchanged.
     */
    public static List<String> translateColor(List<String> text) {
        List<String> list = new ArrayList<>();
        text.forEach(x -> {
            list.add(translateColor(x));
        });
        return list;
    }

    /**
     * Runs the actions in order and stops at the first one returning false. A refused purchase
     * therefore skips later actions such as "gui:close".
     */
    public static void execute(Player player, Armor armor, Currency currency, List<String> text) {
        for (String x : text) {
            if (!execute(player, armor, currency, x)) {
                return;
            }
        }
    }

    public static boolean execute(Player player, Armor armor, Currency currency, String text) {
        // Only the first two ':' fields are used. For example, "command:say a:b" gives `key`
        // "command" and `key2` "say a", and text without ':' leaves `key2` null.
        String key = text.split(":")[0];
        String key2 = null;
        if (text.split(":").length >= 2) {
            key2 = text.split(":")[1];
        }
        ItemStack item;

        // Matched on the whole string ignoring case, before the case-sensitive switch below.
        if (text.equalsIgnoreCase("gui:close")) {
            player.closeInventory();
            return true;
        }

        switch (key) {
            case "buy":
                // The worn piece matching `armor` is cloned, so all edits go to a copy until it is
                // set back at the end.
                item = null;
                if (armor == Armor.HELMET) {
                    item = player.getInventory().getHelmet().clone();
                } else if (armor == Armor.CHESTPLACE){
                    item = player.getInventory().getChestplate().clone();
                } else if (armor == Armor.LEGGINGS){
                    item = player.getInventory().getLeggings().clone();
                } else if (armor == Armor.BOOTS) {
                    item = player.getInventory().getBoots().clone();
                }
                // A hidden lore string equal to the value at `items.<key2>` means this effect is
                // already on the piece. The purchase is refused with `message.already`.
                if (item.hasItemMeta() && item.getItemMeta().hasLore()) {
                    for (String named : item.getItemMeta().getLore()) {
                        String uid = HiddenStringUtils.extractHiddenString(named);
                        if (Config.MAIN.get().getString("items." + key2).equals(uid)) {
                            execute(player, Armor.NOT, Currency.NOT, Config.MAIN.get().getStringList("message.already"));
                            return false;
                        }
                    }
                }

                // The piece may carry only one configured effect. Any other effect found refuses
                // the purchase with `message.has`.
                if (getOldEffect(item) != null) {
                    execute(player, Armor.NOT, Currency.NOT, Config.MAIN.get().getStringList("message.has"));
                    return false;
                }

                ItemMeta meta = item.getItemMeta();
                // Existing lore is replaced by the effect's configured lore, with the encoded
                // effect marker as its last line.
                ArrayList<String> lore = new ArrayList<>(Config.MAIN.get().getStringList("items." + key2 + ".lore"));
                lore.add(HiddenStringUtils.encodeString(Config.MAIN.get().getString("items." + key2)));
                meta.setLore(lore);
                item.setItemMeta(meta);

                // Rubles are checked and taken through PlayerPoints at `cost.rubles`, and coins
                // through Vault at `cost.coins`. With `Currency.NOT` neither branch runs.
                if (currency == Currency.RUBLES) {
                    if (!PlayerPointsAPI.has(player, Config.MAIN.get().getInt("items." + key2 + ".cost.rubles"))) {
                        execute(player, Armor.NOT, Currency.NOT, Config.MAIN.get().getStringList("message.no-money"));
                        return false;
                    }
                    PlayerPointsAPI.withdraw(player, Config.MAIN.get().getInt("items." + key2 + ".cost.rubles"));
                } else if (currency == Currency.COINS) {
                    if (!VaultAPI.has(player, Config.MAIN.get().getInt("items." + key2 + ".cost.coins"))) {
                        execute(player, Armor.NOT, Currency.NOT, Config.MAIN.get().getStringList("message.no-money"));
                        return false;
                    }
                    VaultAPI.withdraw(player, Config.MAIN.get().getInt("items." + key2 + ".cost.coins"));
                }

                // `{armor}` becomes the enum name, for example "HELMET", and `{effect}` becomes
                // the effect's `display` value.
                player.sendMessage(Utils.translateColor(Config.MAIN.get().getString("message.buy").replace("{armor}", armor.toString()).replace("{effect}", Config.MAIN.get().getString("items." + key2 + ".display"))));

                // The modified copy replaces the piece in the same equipment slot it was read
                // from.
                if (armor == Armor.HELMET) {
                    player.getInventory().setHelmet(item);
                } else if (armor == Armor.CHESTPLACE){
                    player.getInventory().setChestplate(item);
                } else if (armor == Armor.LEGGINGS){
                    player.getInventory().setLeggings(item);
                } else if (armor == Armor.BOOTS) {
                    player.getInventory().setBoots(item);
                }
                break;
            case "open":
                // From the main menu, `currency` is `NOT`, so the target names the currency
                // ("armor_coins" or "armor_rubles"). Inside a currency flow, plain "armor" reopens
                // the selection with the current currency.
                if (currency == Currency.NOT) {
                    if (key2.equalsIgnoreCase("armor_coins")) {
                        player.openInventory(new SelectGui(Currency.COINS, player).build());
                    }
                    if (key2.equalsIgnoreCase("armor_rubles")) {
                        player.openInventory(new SelectGui(Currency.RUBLES, player).build());
                    }
                } else {
                    if (key2.equalsIgnoreCase("armor"))
                        player.openInventory(new SelectGui(currency, player).build());
                }
                // Piece names open the buy menu, carrying the current currency forward into its
                // title.
                if (key2.equalsIgnoreCase("helmet"))
                    player.openInventory(new BuyGui(Armor.HELMET, currency,player).build());
                if (key2.equalsIgnoreCase("chestplace"))
                    player.openInventory(new BuyGui(Armor.CHESTPLACE, currency, player).build());
                if (key2.equalsIgnoreCase("leggings"))
                    player.openInventory(new BuyGui(Armor.LEGGINGS, currency, player).build());
                if (key2.equalsIgnoreCase("boots"))
                    player.openInventory(new BuyGui(Armor.BOOTS, currency, player).build());
                if (key2.equalsIgnoreCase("main"))
                    player.openInventory(new MainGui().build());
                break;
            case "command":
                // The command runs as the player, so the player's own permissions apply.
                Bukkit.dispatchCommand(player, key2);
                break;
            default:
                // The whole line, including any ':' parts, is sent as a colored chat message.
                player.sendMessage(translateColor(text));
        }
        return true;
    }

    /**
     * Returns the first `items` key whose stored value equals a hidden string in the item's lore,
     * or null without meta, lore or a match. Config keys form the outer loop, so their order
     * decides which key is returned if several match.
     */
    private static String getOldEffect(ItemStack itemStack) {
        if (!itemStack.hasItemMeta()) {
            return null;
        }
        if (!itemStack.getItemMeta().hasLore()) {
            return null;
        }
        for (String key : Config.MAIN.get().getSection("items")) {
            for (String named : itemStack.getItemMeta().getLore()) {
                String uid = HiddenStringUtils.extractHiddenString(named);
                if (Config.MAIN.get().getString("items." + key).equals(uid)) {
                    return key;
                }
            }
        }
        return null;
    }

}
