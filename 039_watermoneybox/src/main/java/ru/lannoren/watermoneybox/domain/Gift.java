/*
 * Holds one prize: the item given, the text shown on a win and a chance value. giveToPlayer puts a
 * copy of the item in the inventory, or drops it beside the player when no slot is free. It then
 * shows a title and a chat message naming the prize.
 */
package ru.lannoren.watermoneybox.domain;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.lannoren.watermoneybox.utils.Config;

public class Gift {

    public Gift(String display, ItemStack item, double chance) {
        this.display = display;
        this.item = item;
        this.chance = chance;
    }
    /**
     * An empty gift: air gives no item, but giveToPlayer still announces the default display text.
     */
    public Gift() {
        display = "";
        item = new ItemStack(Material.AIR);
        chance = 0;
    }

    private String display;
    private final ItemStack item;
    private final double chance;

    public ItemStack getItem() { return item.clone(); }
    public double getChance() { return chance; }

    public void giveToPlayer(Player player) {
        int empty = player.getInventory().firstEmpty();
        // firstEmpty returns -1 when no slot is free; an air item is never dropped or added.
        if (empty == -1 && item.getType() != Material.AIR) {
            player.getWorld().dropItem(player.getLocation().clone().add(0.5, 0.5, 0.5), item);
        } else
        if (item.getType() != Material.AIR) {
            player.getInventory().addItem(item.clone());

        }
        if (display == null || display.isEmpty()) {
            // The fallback is written back into the field, so later calls reuse it.
            display = "Крутой предмет";
        }
        // Fades in over 20 ticks, stays 64 and fades out over 20.
        player.sendTitle(ChatColor.GOLD+"Ты выиграл", display, 20, 64, 20);
        player.sendMessage(Config.getMessage("reward").replace("%reward%", display));
    }
}
