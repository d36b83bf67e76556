/*
 * Opens a stored backpack inventory for a player after a countdown of one message per second, then
 * starts a cooldown that blocks the next open. The constructor rejects unknown ids, players still
 * on cooldown and players already counting down, then marks the player with inOpen metadata and
 * starts a 20-tick timer. When the countdown reaches zero, the timer draws the locked-slot panes
 * from the stored level and opens the inventory. It then sets the Open metadata that the close
 * handler uses to strip those panes, and starts a second 20-tick timer that counts down the shared
 * Main.cooldown entry until it removes it.
 */
package ru.garnemex.cc.backpack;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

import ru.garnemex.cc.main.Main;
import ru.garnemex.cc.tools.Utils;

public class BPOpen {

    public BPOpen(Player p, Integer id) {

        if (!Main.data.getBackpacks().containsKey(id)) {

            Utils.sendMessage(p, Utils.getMessage("is_null"), true);
            return;

        }

        // Main.cooldown holds the seconds left for each player; an entry exists from the moment a
        // backpack opens until its countdown task removes it.
        if (Main.cooldown.containsKey(p)) {

            Utils.sendMessage(p, Utils.getMessage("cooldown").replace("<time>", String.valueOf(Main.cooldown.get(p))), true);
            return;

        }

        if (p.hasMetadata("inOpen")) {

            Utils.sendMessage(p, Utils.getMessage("in_open"), true);
            return;

        }

        // This is set before scheduling so that a second right-click during the countdown hits the
        // in_open check above; it is cleared when the countdown ends.
        p.setMetadata("inOpen", new FixedMetadataValue(Main.getInstance(), p));

        int time = Utils.getInt("backpack.open_time");

        new BukkitRunnable() {

            int start = time;

            @Override
            public void run() {

                // With open_time 3 the player sees 3, 2 and 1 on successive seconds, and the
                // inventory opens on the fourth run; with 0 it opens on the first run, because the
                // timer has no initial delay.
                if (start != 0) {

                    Utils.sendMessage(p, Utils.getMessage("open").replace("<time>", String.valueOf(start)), true);
                    start--;

                } else {

                    cancel();

                    p.removeMetadata("inOpen", Main.getInstance());

                    Utils.sendMessage(p, Utils.getMessage("open_confirm"), true);

                    p.closeInventory();

                    Inventory inventory = Main.data.getBackpacks().get(id);

                    Integer lvl = Main.data.getLvl().get(id);

                    // lvl is the number of locked slots at the end of the 18-slot inventory, and 0
                    // leaves every slot usable; the panes are redrawn here because the close
                    // handler removes them.
                    if (lvl != 0) {

                        if (lvl <= 5) {

                            ItemStack bay = new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1);
                            ItemMeta baymeta = bay.getItemMeta();
                            baymeta.setDisplayName(Utils.format("&fКупить за &e30 &fосколков."));
                            List<String> lore = new ArrayList<>();
                            lore.add(Utils.format("&0BP:" + id));
                            baymeta.setLore(lore);
                            bay.setItemMeta(baymeta);

                            // Shard-purchase panes fill the last lvl slots, so lvl 3 covers slots
                            // 17, 16 and 15.
                            for (int inner = 17; inner >= 18 - lvl; inner--)
                                inventory.setItem(inner, bay);


                        } else {

                            ItemStack block = new ItemStack(Material.RED_STAINED_GLASS_PANE, 1);
                            ItemMeta blockmeta = block.getItemMeta();
                            blockmeta.setDisplayName(Utils.format("&cНедоступно"));
                            List<String> lore = new ArrayList<>();
                            lore.add(Utils.format("&0BP:" + id));
                            blockmeta.setLore(lore);
                            block.setItemMeta(blockmeta);

                            for (int inner = 17; inner >= 13; inner--)
                                inventory.setItem(inner, block);

                            // With lvl 9, as set on craft, bayer is 4: slots 12 to 9 get
                            // coin-purchase panes and slots 13 to 17 stay red, which leaves slots
                            // 0 to 8 usable.
                            Integer bayer = lvl - 5;

                            ItemStack bay = new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1);
                            ItemMeta baymeta = bay.getItemMeta();
                            baymeta.setDisplayName(Utils.format("&fКупить за &e3000 &fмонет."));
                            List<String> lore2 = new ArrayList<>();
                            lore2.add(Utils.format("&0BP:" + id));
                            baymeta.setLore(lore2);
                            bay.setItemMeta(baymeta);

                            for (int inner = 12; inner >= 13 - bayer; inner--)
                                inventory.setItem(inner, bay);

                        }
                    }

                    p.openInventory(inventory);

                    p.setMetadata("Open", new FixedMetadataValue(Main.getInstance(), p));

                    Main.cooldown.put(p, Utils.getConfig().getInt("backpack.cooldown"));

                    new BukkitRunnable() {

                        @Override
                        public void run() {

                            // This counts down from backpack.cooldown once a second; the entry
                            // sits at 0 for one more run before removal, so opening stays blocked
                            // during that second too.
                            if (Main.cooldown.get(p) != 0)
                                Main.cooldown.put(p, Main.cooldown.get(p) - 1);
                            else {

                                cancel();
                                Main.cooldown.remove(p);

                            }

                        }
                    }.runTaskTimer(Main.getInstance(), 0L, 20L);
                }
            }
        }.runTaskTimer(Main.getInstance(), 0L, 20L);
    }
}
