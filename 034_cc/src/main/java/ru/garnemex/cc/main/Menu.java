/*
 * Builds and shows a player's paged chest menu of stored titles. The constructor flags the player
 * with "menutitle", registers itself in Main.menus, splits the titles into pages of 21 and opens
 * page 1. Events calls open again for page turns and after suffix changes. Each title is shown as
 * a glass pane, lime when it matches the player's current LuckPerms suffix and red otherwise, and
 * the click handler reads that colour to choose between select and deselect.
 */
package ru.garnemex.cc.main;

import java.util.ArrayList;
import java.util.HashMap;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.model.user.User;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.RegisteredServiceProvider;

import ru.garnemex.cc.tools.Utils;

public class Menu {

    private Integer page = 1;
    private Player player;
    private ArrayList<String> titles;
    /**
     * Maps each page number to that page's titles; load fills it once, with consecutive keys
     * starting at 1.
     */
    private HashMap<Integer, ArrayList<String>> map = new HashMap<>();

    public Menu(Player player, ArrayList<String> titles) {
        setPlayer(player);
        setTitles(titles);
        getPlayer().setMetadata("menutitle", new FixedMetadataValue(Main.getInstance(), player));
        Main.menus.put(getPlayer(), this);
        load();
        open(1);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return this.player;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public ArrayList<String> getTitles() {
        return this.titles;
    }

    //По 21 тегу на страницу
    public void load() {
        // A new page starts after every 21 titles: with 45 titles, pages 1 and 2 hold 21 each and
        // page 3 holds 3.
        Integer lpage = 1;
        int count = 0;
        for(int i = 0; i < getTitles().size(); i++) {
            if(count == 21) {
                count = 0;
                lpage++;
            }
            if(!map.containsKey(lpage)) {
                map.put(lpage, new ArrayList<String>());
            }

            map.get(lpage).add(getTitles().get(i));
            count++;
        }
    }

    public void open(Integer page) {
        setPage(page);
        // The page is stored before building so the click handler's getPage refers to the page now
        // shown; <page> in the configured title becomes its number.
        Inventory inv = Bukkit.createInventory(getPlayer(), 54, Utils.format(Utils.getString("settings.menu.title").replace("<page>", "" + page)));
        ItemStack panel = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
        ItemMeta metapanel = panel.getItemMeta();
        metapanel.setDisplayName(Utils.format("&f "));
        panel.setItemMeta(metapanel);

        // The back arrow at 45 and the forward arrow at 53 appear only when the neighbouring page
        // exists; otherwise orange filler panes go there, as in slots 46 to 52.
        if(map.containsKey(page - 1)) {
            ItemStack stack = new ItemStack(Material.ARROW);
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(Utils.format("&fНазад"));
            stack.setItemMeta(meta);
            inv.setItem(45, stack);
        } else {
            inv.setItem(45, panel);
        }

        if(map.containsKey(page + 1)) {
            ItemStack stack = new ItemStack(Material.ARROW);
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(Utils.format("&fВперед"));
            stack.setItemMeta(meta);
            inv.setItem(53, stack);
        } else {
            inv.setItem(53, panel);
        }

        for(int i = 46; i < 53; i++) {
            inv.setItem(i, panel);
        }

        ArrayList<String> list = map.get(page);
        RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager().getRegistration(LuckPerms.class);

        // Without LuckPerms the title slots stay empty and only the bottom row is drawn.
        if (provider != null) {
            LuckPerms api = provider.getProvider();
            int count = 1;
            for(String section : list) {
                User user = api.getPlayerAdapter(Player.class).getUser(player);
                String suffix = user.getCachedData().getMetaData().getSuffix();
                ItemStack stack = new ItemStack(Material.RED_STAINED_GLASS_PANE, 1);
                ItemMeta meta = stack.getItemMeta();
                meta.setDisplayName(section);
                ArrayList<String> lore = new ArrayList<>();
                if(suffix != null) {
                    // substring(1) drops the suffix's first character, the space that
                    // Events.updateSuffix puts before each title, so " &aHero" matches the title
                    // "&aHero"; both sides are formatted and compared ignoring case.
                    if(Utils.format(suffix.substring(1)).equalsIgnoreCase(Utils.format(section))) {
                        lore.add(Utils.format("&aВыбрано!"));
                        stack.setType(Material.LIME_STAINED_GLASS_PANE);
                    } else {
                        lore.add(Utils.format("&8Не выбрано"));
                    }
                } else {
                    lore.add(Utils.format("&8Не выбрано"));
                }
                meta.setLore(lore);
                stack.setItemMeta(meta);
                //Три ряда по 7 слотов
                int slot = 0;
                // Count 1–7 maps to slots 10–16, 8–14 to 19–25 and 15–21 to 28–34, leaving the
                // edge columns empty; for example, count 9 goes to slot 20.
                if(count <= 7) {
                    slot = count + 9;
                } else if(count <= 14) {
                    slot = count + 11;
                } else if(count <= 21) {
                    slot = count + 13;
                }
                inv.setItem(slot, stack);
                count++;
            }
        }

        getPlayer().openInventory(inv);
        // Opening over the previous page fires the close handler, which removes the flag and the
        // map entry, so both are put back here.
        if(!getPlayer().hasMetadata("menutitle") || !Main.menus.containsKey(getPlayer())) {
            getPlayer().setMetadata("menutitle", new FixedMetadataValue(Main.getInstance(), player));
            Main.menus.put(getPlayer(), this);
        }
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPage() {
        return this.page;
    }

    public HashMap<Integer, ArrayList<String>> getMap() {
        return this.map;
    }
}
