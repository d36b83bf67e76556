/*
 * Holds one purchasable case: its name, icon template, gift pool, price and menu slot. getIcon
 * builds a per-player display item whose lore comes from the caseLore config list with the
 * player's Vault balance and the price filled in. getRandom picks the gift for each reel position
 * of an opening.
 */
package ru.lannoren.watermoneybox.domain;

import com.google.common.collect.Lists;

import io.netty.util.internal.ThreadLocalRandom;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.lannoren.watermoneybox.Main;

public class Case {

    public Case(String name, ItemStack icon, List<Gift> gifts, int price, int guiSlot) {
        this.name = name;
        this.icon = icon;
        this.gifts = gifts;
        this.price = price;
        this.guiSlot = guiSlot;
    }

    private String name;
    private ItemStack icon;
    private List<Gift> gifts;
    private int price;
    private int guiSlot;

    public String getName() { return name; }
    public int getPrice() { return price; }
    public int getGuiSlot() { return guiSlot; }

    public ItemStack getIcon(Player player) {
        // Cloned so setting the name and lore changes only the returned copy, never the stored
        // template.
        ItemStack icon = this.icon.clone();
        ItemMeta im = icon.getItemMeta();
        im.setDisplayName(name);
        List<String> lore = Lists.newArrayList();

        for (String line : Main.config.getStringList("caseLore")) {
            // MessageFormat groups numbers by the default locale, so a balance of 1500.0 prints as
            // 1,500 under an English locale; lines without placeholders are copied unchanged.
            lore.add(line.replace("%balance%", MessageFormat.format("{0}", Main.economy.getBalance(player)))
                    .replace("%price%", MessageFormat.format("{0}", price)));
        }
        im.setLore(lore);
        icon.setItemMeta(im);
        return icon;
    }

    public List<Gift> getGifts() {
        // Callers get a read-only view; changes to the backing list still show through it.
        return Collections.unmodifiableList(gifts);
    }

    public Gift getRandom() {
        // Each entry is equally likely whatever its chance value; an empty list makes nextInt
        // throw IllegalArgumentException.
        return gifts.get(ThreadLocalRandom.current().nextInt(gifts.size()));
    }
}
