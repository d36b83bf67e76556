/*
 * Handles clicks in two chest menus, which are told apart only by the title of the player's open
 * view: a lord kit menu and a spawn-egg picker. In the kit menu, slot 21 gives two spawners and an
 * end portal frame, and slot 23 opens the picker while fewer than two egg entries are recorded. In
 * the picker, slots 21 to 23 give one creeper, wither skeleton or shulker egg and record that
 * choice. When the player has no record yet, KitsPlugin.add creates one; otherwise the record from
 * Storage is changed in place and saved with Storage.saveInfo. Before any item is given, checkSize
 * confirms there are enough empty slots.
 */
package ru.dalvevia.Listeners;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

import ru.dalvevia.dustkits.InfoKits;
import ru.dalvevia.dustkits.KType;
import ru.dalvevia.dustkits.KitsPlugin;
import ru.dalvevia.dustkits.Storage;

public class MediaListener implements Listener {
 /**
  * Static, so it is shared by every listener instance; each call to open replaces it with a newly
  * built menu.
  */
 private static Inventory inv;

@EventHandler
    public void onClick(InventoryClickEvent e) {
        // The clicking entity is cast to Player, and its name is the key for the record lookup
        // below.
        Player p = (Player) e.getWhoClicked();
        // A null result is treated as the player having no record of either type in ALL_KITS (KIT
        // or SPECIAL_BAN), which sends each click down the branch that creates a record.
        InfoKits info = Storage.getSpecificPunishment(p.getName(), KType.ALL_KITS);
        PlayerInventory pinv = p.getInventory();
        if (p.getOpenInventory().getTitle().equals("Кит лорда")) {
            // Every click in this menu is cancelled, so no item can be moved in or out; only slots
            // 21 and 23 react.
            e.setCancelled(true);
            if (e.getRawSlot() == 21) {
                if (p.hasPermission("kits.lord")) {
                    if (info == null) {
                        // Two free slots are needed because the stack of two spawners fills one
                        // slot and the end portal frame fills another.
                        if (checkSize(pinv) >= 2) {
                            ItemStack spawner = new ItemStack(Material.SPAWNER);
                            spawner.setAmount(2);
                            ItemStack pick = new ItemStack(Material.END_PORTAL_FRAME);
                            pinv.addItem(spawner);
                            pinv.addItem(pick);
                            // A first claim creates the record instead of saving an existing one.
                            KitsPlugin.getInstance().add(p.getName(), false, true, new HashSet<String>(), new HashSet<String>(), KType.ALL_KITS, KType.KIT);
                            // After a claim, slot 21 of the menu clicked is rebuilt for
                            // this player.
                            e.getInventory().setItem(21, KitsPlugin.getInstance().media1(p));
                        } else p.sendMessage("§cУ вас полный инвентарь, выбросите 2 предмета");
                    } else {
                        // The reward is handed out only while this flag is false; once it is set
                        // to true, later clicks on slot 21 do nothing.
                        if (!info.getMediaItems()) {
                            if (checkSize(pinv) >= 2) {
                                ItemStack sl = new ItemStack(Material.SPAWNER);
                                sl.setAmount(2);
                                ItemStack pick = new ItemStack(Material.END_PORTAL_FRAME);
                                pinv.addItem(sl);
                                pinv.addItem(pick);
                                info.setMediaItems(true);
                                // The flag passed to saveInfo is true only for a ban type other
                                // than SPECIAL_BAN; both types are built with ban true, so KIT
                                // gives true and SPECIAL_BAN gives false.
                                Storage.saveInfo(info.getType().isBan() && info.getType() != KType.SPECIAL_BAN);
                                e.getInventory().setItem(21, KitsPlugin.getInstance().media1(p));
                            } else p.sendMessage("§cУ вас полный инвентарь, выбросите 2 предмета");
                        }
                    }
                }
            } else if (e.getRawSlot() == 23) {
                if (info == null) open(p);
                else {
                    // Each egg taken adds one name to this set, so taking a creeper and then a
                    // wither gives a size of 2 and stops the picker from opening again.
                    if (info.getMediaSpawners().size() < 2) open(p);
                    else return;
                }
            }
        } else if (p.getOpenInventory().getTitle().equals("Яйца призыва из кита лорда")){
            e.setCancelled(true);
            // In this menu the permission is checked before any slot, so a player without it gets
            // nothing from any click.
            if (p.hasPermission("kits.lord")) {
                if (e.getRawSlot() == 21) {
                    if (info == null) {
                        // One egg fills a single slot, so one empty slot is enough.
                        if (checkSize(pinv) >= 1) {
                            Set<String> sp = new HashSet<>();
                            sp.add("creeper");
                            pinv.addItem(new ItemStack(Material.CREEPER_SPAWN_EGG));
                            // The new record starts with a set that holds only "creeper".
                            KitsPlugin.getInstance().add(p.getName(), false, false, new HashSet<String>(), sp, KType.ALL_KITS, KType.KIT);
                            // Closing the picker after each pick means the next egg needs another
                            // click on slot 23 of the kit menu, where the count check runs again.
                            p.closeInventory();
                        } else p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
                    } else {
                        if (checkSize(pinv) >= 1) {
                            pinv.addItem(new ItemStack(Material.CREEPER_SPAWN_EGG));
                            // The set keeps only distinct strings, so a second creeper is stored
                            // as "creeper1"; the set then grows from 1 to 2 entries and the limit
                            // checked at slot 23 is reached.
                            if (info.getMediaSpawners().contains("creeper")) info.getMediaSpawners().add("creeper1");
                            else info.getMediaSpawners().add("creeper");
                            // Same save flag as the spawner claim: true for KIT, false for
                            // SPECIAL_BAN.
                            Storage.saveInfo(info.getType().isBan() && info.getType() != KType.SPECIAL_BAN);
                            p.closeInventory();
                        } else {
                            p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
                        }
                    }
                } else if (e.getRawSlot() == 22) {
                    // Same steps as the creeper slot, with the wither skeleton egg and the name
                    // "wither".
                    if (info == null) {
                        if (checkSize(pinv) >= 1) {
                            Set<String> sp = new HashSet<>();
                            sp.add("wither");
                            pinv.addItem(new ItemStack(Material.WITHER_SKELETON_SPAWN_EGG));
                            KitsPlugin.getInstance().add(p.getName(), false, false, new HashSet<String>(), sp, KType.ALL_KITS, KType.KIT);
                            p.closeInventory();
                        } else p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
                    } else {
                        if (checkSize(pinv) >= 1) {
                            pinv.addItem(new ItemStack(Material.WITHER_SKELETON_SPAWN_EGG));
                            // A repeated wither is stored as "wither1" so that it still counts
                            // toward the two-egg limit.
                            if (info.getMediaSpawners().contains("wither")) info.getMediaSpawners().add("wither1"); else info.getMediaSpawners().add("wither");
                            Storage.saveInfo(info.getType().isBan() && info.getType() != KType.SPECIAL_BAN);
                            p.closeInventory();
                        } else {
                            p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
                        }
                    }
                } else if (e.getRawSlot() == 23) {
                    // Same steps again, for the shulker egg and the name "shulker".
                    if (info == null) {
                        if (checkSize(pinv) >= 1) {
                            Set<String> sp = new HashSet<>();
                            sp.add("shulker");
                            pinv.addItem(new ItemStack(Material.SHULKER_SPAWN_EGG));
                            KitsPlugin.getInstance().add(p.getName(), false, false, new HashSet<String>(), sp, KType.ALL_KITS, KType.KIT);
                            p.closeInventory();
                        } else p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
                    } else {
                        if (checkSize(pinv) >= 1) {
                            pinv.addItem(new ItemStack(Material.SHULKER_SPAWN_EGG));
                            // A repeated shulker is stored as "shulker1" so that the set size
                            // still grows.
                            if (info.getMediaSpawners().contains("shulker")) info.getMediaSpawners().add("shulker1"); else info.getMediaSpawners().add("shulker");
                            Storage.saveInfo(info.getType().isBan() && info.getType() != KType.SPECIAL_BAN);
                            p.closeInventory();
                        } else {
                            p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
                        }
                    }
                }
            }
        }
    }
    /**
     * Counts the null slots at indices below the length of the storage contents; slots past that
     * length are not counted.
     */
    private int checkSize(Inventory inv) {
        int k = 0;
        for (int slot = 0; inv.getStorageContents().length > slot; slot++) {
            if (inv.getItem(slot) == null) {
                k++;
            }
        }
        return k;
    }

    /**
     * Builds a 45-slot (5×9) menu framed with panes: 0 to 9 and 35 to 44 cover the top and bottom
     * rows plus the ends of rows 1 and 3, while 17, 18, 26 and 27 close the sides of rows 1 to 3.
     * The three eggs sit in the middle row.
     */
    public void open(Player p){
        inv = Bukkit.createInventory(null, 45, "Яйца призыва из кита лорда");
        ItemStack gold = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
        ItemMeta meta = gold.getItemMeta();
        meta.setDisplayName("§r");
        gold.setItemMeta(meta);
        for (int i = 0; i < 10; i++){
            inv.setItem(i, gold);
        }
        inv.setItem(17, gold);
        inv.setItem(18, gold);
        inv.setItem(26,gold);
        inv.setItem(27, gold);
        for (int i = 35; i <  45; i++){
            inv.setItem(i, gold);
        }
        inv.setItem(21, new ItemStack(Material.CREEPER_SPAWN_EGG));
        inv.setItem(22, new ItemStack(Material.WITHER_SKELETON_SPAWN_EGG));
        inv.setItem(23, new ItemStack(Material.SHULKER_SPAWN_EGG));
        p.openInventory(inv);
    }
}
