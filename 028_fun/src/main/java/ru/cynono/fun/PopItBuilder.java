/*
 * Builds the pop-it inventory and its items from the plugin config. getPopIt lays out a 54-slot
 * chest with twenty purple pop-it items and an optional info item. The item factories build
 * ink-sack stacks whose damage value comes from getColorPopIt and whose name comes from
 * "pop-it.itemname". The is-checks compare a stack with a freshly built one. Config is read again
 * on every call, so values changed by a reload apply to the next build.
 */
package ru.cynono.fun;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class PopItBuilder {

    public static Inventory getPopIt(){
        FileConfiguration config = JavaPlugin.getPlugin(Funny.class).getConfig();
        // The 54 slots form six rows of nine, and the title comes from "pop-it.displayname" with
        // '&' codes translated.
        Inventory inventory = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', config.getString("pop-it.displayname")));
        ItemStack purplePopIt = getPurplePopIt();
        // A slot index is row*9+column, so 11 is row 1, column 2. Each group steps by 9 down one
        // column, and the five groups fill columns 2 to 6 of rows 1 to 4.
        inventory.setItem(11, purplePopIt);
        inventory.setItem(20, purplePopIt);
        inventory.setItem(29, purplePopIt);
        inventory.setItem(38, purplePopIt);

        inventory.setItem(12, purplePopIt);
        inventory.setItem(21, purplePopIt);
        inventory.setItem(30, purplePopIt);
        inventory.setItem(39, purplePopIt);

        inventory.setItem(13, purplePopIt);
        inventory.setItem(22, purplePopIt);
        inventory.setItem(31, purplePopIt);
        inventory.setItem(40, purplePopIt);

        inventory.setItem(14, purplePopIt);
        inventory.setItem(23, purplePopIt);
        inventory.setItem(32, purplePopIt);
        inventory.setItem(41, purplePopIt);

        inventory.setItem(15, purplePopIt);
        inventory.setItem(24, purplePopIt);
        inventory.setItem(33, purplePopIt);
        inventory.setItem(42, purplePopIt);


        if(config.getBoolean("pop-it.info.enable")) {

            // The info slot is taken from config as it stands, so pointing it at a pop-it slot
            // such as 22 replaces that pop-it.
            int slot = config.getInt("pop-it.info.slot");
            List<String> list = new ArrayList<>();
            config.getStringList("pop-it.info.meta").forEach(x -> list.add(ChatColor.translateAlternateColorCodes('&', x)));
            String displayName = ChatColor.translateAlternateColorCodes('&', config.getString("pop-it.info.displayname"));
            // Material.valueOf needs the exact enum constant name and throws
            // IllegalArgumentException for any other text.
            Material material = Material.valueOf(config.getString("pop-it.info.material"));
            ItemStack itemInfo = new ItemStack(material);
            ItemMeta metaInfo = itemInfo.getItemMeta();
            metaInfo.setDisplayName(displayName);
            metaInfo.setLore(list);
            itemInfo.setItemMeta(metaInfo);

            inventory.setItem(slot, itemInfo);
        }

        return inventory;
    }

    /**
     * Maps a colour to the ink-sack damage value: 5 for PURPLE and 8 for GRAY.
     */
    public static short getColorPopIt(PopItColor color){
        switch(color){
            case PURPLE: {
                return 5;
            }
            case GRAY: {
                return 8;
            }
            default: {
                return 0;
            }
        }
    }


    /**
     * ItemStack.equals compares type, damage, amount and meta, so a stack matches only with amount
     * 1, the purple damage value and exactly the configured name.
     */
    public static boolean isPurplePopIt(ItemStack itemStack){
        return itemStack.equals(getPurplePopIt());
    }

    public static boolean isGrayPopIt(ItemStack itemStack){
        return itemStack.equals(getGrayPopIt());
    }


    public static ItemStack getPurplePopIt(){
        FileConfiguration config = JavaPlugin.getPlugin(Funny.class).getConfig();
        ItemStack purplePopIt = new ItemStack(Material.INK_SACK, 1, getColorPopIt(PopItColor.PURPLE));
        ItemMeta meta = purplePopIt.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("pop-it.itemname")));
        purplePopIt.setItemMeta(meta);

        return purplePopIt;
    }

    public static ItemStack getGrayPopIt(){
        FileConfiguration config = JavaPlugin.getPlugin(Funny.class).getConfig();
        // This matches the purple factory except for the damage value, so the two colours share a
        // display name and differ only by damage.
        ItemStack purplePopIt = new ItemStack(Material.INK_SACK, 1, getColorPopIt(PopItColor.GRAY));
        ItemMeta meta = purplePopIt.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("pop-it.itemname")));
        purplePopIt.setItemMeta(meta);

        return purplePopIt;
    }

    public enum PopItColor{
        PURPLE,
        GRAY
    }

}
