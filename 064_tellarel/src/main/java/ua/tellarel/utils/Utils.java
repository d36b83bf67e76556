/*
 * Holds static helpers built on the plugin config. One translates & colour codes, one checks for a
 * free storage slot, and two build an item and add it to a player's inventory. GiveRadiusItem and
 * GiveItem follow the same steps, each from its own config section: material, amount, byte, name,
 * lores and unbreak. The name and unbreakable flag they set are what EventListener's interact
 * handlers compare against.
 */
package ua.tellarel.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ua.tellarel.Main;

public class Utils {
    public static Main instance = Main.getInstance();

    public static String s(String s){
        // Only an & followed by a valid colour or format code becomes §; any other & is kept as
        // is.
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public static void GiveRadiusItem(Player p){
        // Does nothing for a null, offline or dead player.
        if(p != null && p.isOnline() && !p.isDead()){
            // Enum valueOf needs the exact constant name and throws IllegalArgumentException for
            // any other string.
            Material material = Material.valueOf(instance.getConfig().getString("settings.radiusitem.material"));
            int amount = instance.getConfig().getInt("settings.radiusitem.amount");
            int itemByte = instance.getConfig().getInt("settings.radiusitem.byte");
            List<String> lores = instance.getConfig().getStringList("settings.radiusitem.lores");
            ItemStack item;
            // A byte of 0 uses the plain constructor. Any other value is cast to byte and wraps
            // outside -128..127, so 300 becomes 44.
            if(itemByte == 0){
                item = new ItemStack(material, amount);
            } else {
                item = new ItemStack(material, amount, (byte) itemByte);
            }
            ItemMeta itemMeta = item.getItemMeta();
            itemMeta.setDisplayName(s(instance.getConfig().getString("settings.radiusitem.name")));
            // a lore list holding only one empty line means "no lore"
            if(!lores.isEmpty() && !(lores.size() == 1 && lores.get(0).equals(""))){
                ArrayList<String> Lore = new ArrayList<>();
                for(String s : lores){
                    Lore.add(s(s));
                }
                itemMeta.setLore(Lore);
            }
            itemMeta.setUnbreakable(instance.getConfig().getBoolean("settings.radiusitem.unbreak"));
            item.setItemMeta(itemMeta);
            // addItem returns what did not fit; that result is ignored here, so overflow is not
            // given.
            p.getInventory().addItem(item);
        }
    }

    /**
     * Same steps as GiveRadiusItem, reading the pvpitemleave section instead.
     */
    public static void GiveItem(Player p){
        if(p != null && p.isOnline() && !p.isDead()){
            Material material = Material.valueOf(instance.getConfig().getString("settings.pvpitemleave.material"));
            int amount = instance.getConfig().getInt("settings.pvpitemleave.amount");
            int itemByte = instance.getConfig().getInt("settings.pvpitemleave.byte");
            List<String> lores = instance.getConfig().getStringList("settings.pvpitemleave.lores");
            ItemStack item;
            if(itemByte == 0){
                item = new ItemStack(material, amount);
            } else {
                item = new ItemStack(material, amount, (byte) itemByte);
            }
            ItemMeta itemMeta = item.getItemMeta();
            itemMeta.setDisplayName(s(instance.getConfig().getString("settings.pvpitemleave.name")));
            // a lore list holding only one empty line means "no lore"
            if(!lores.isEmpty() && !(lores.size() == 1 && lores.get(0).equals(""))){
                ArrayList<String> Lore = new ArrayList<>();
                for(String s : lores){
                    Lore.add(s(s));
                }
                itemMeta.setLore(Lore);
            }
            itemMeta.setUnbreakable(instance.getConfig().getBoolean("settings.pvpitemleave.unbreak"));
            item.setItemMeta(itemMeta);
            p.getInventory().addItem(item);
        }
    }


    public static boolean isInventoryFull(Player p) {
        // Empty storage slots are null, so the inventory counts as full when no slot is empty,
        // even if a partial stack could still take more. Armor and offhand slots are not checked.
        return !Arrays.asList(p.getInventory().getStorageContents()).contains(null);
    }
}
