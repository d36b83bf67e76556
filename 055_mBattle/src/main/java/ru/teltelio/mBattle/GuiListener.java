/*
 * Routes clicks in three chest menus: the main menu, the paged rewards menu and the paged quests
 * menu. Each menu is recognised by comparing the clicked inventory's title with a
 * colour-translated title from gui.yml. Clicks in a recognised menu are cancelled. The clicked
 * item's display name is then matched against configured entries to open another menu, turn a
 * page, claim a reward or complete a quest. The current page for each player is kept in
 * MainGui.map and is read back to rebuild the expected paged title. Claimed rewards and completed
 * quests are added to per-player lists in Main.data and written to data.yml straight away.
 */
package ru.teltelio.mBattle;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GuiListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e){
        Inventory inv = e.getClickedInventory();
        // getWhoClicked returns a HumanEntity, so the cast assumes the clicker is a Player.
        Player p = (Player) e.getWhoClicked();
        ItemStack item = e.getCurrentItem();

        // A click outside every inventory window gives a null clicked inventory, and nothing below
        // can run without a title.
        if (inv == null) {
            return;
        }

        String title = inv.getTitle();
        // getMessageGui turns & codes into §, so the raw title and the configured title compare
        // equal only once both are coloured.
        if (title.equals(Main.getMessageGui("main.title"))) {
            e.setCancelled(true);
            if (inv.equals(p.getInventory())) {
                e.setCancelled(true);
            }

            if (item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                String name = item.getItemMeta().getDisplayName();

                // Each key under main.items is one button, and the subkey it carries picks the
                // action: a quests subkey opens the quests menu and a rewards subkey opens the
                // rewards menu. The page is reset to 1 first, so the new menu opens on its first
                // page.
                for (String s : Main.gui.getConfigurationSection("main.items").getKeys(false)) {
                    if (name.equals(Main.getMessageGui("main.items." +s+ ".name"))) {
                        if (Main.gui.contains("main.items." +s+ ".quests")) {
                            MainGui.map.put(p, 1);
                            MainGui.QuestsMenu(p);
                        }
                        if (Main.gui.contains("main.items." +s+ ".rewards")) {
                            MainGui.map.put(p, 1);
                            MainGui.rewardsmenu(p);
                        }
                    }
                }
            }
        }

        // The three title checks are separate ifs, not else-ifs. The page placeholder is filled
        // from the stored page, defaulting to 1. For example, with a title of "Rewards %page%" and
        // page 2 stored, only an inventory titled "Rewards 2" matches.
        if (title.equals(Main.getMessageGui("rewards.title").replace("%page%", MainGui.map.getOrDefault(p, 1) + ""))) {
            e.setCancelled(true);
            if (inv.equals(p.getInventory())) {
                e.setCancelled(true);
            }

            if (item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                String name = item.getItemMeta().getDisplayName();

                for (String s : Main.gui.getConfigurationSection("rewards.items").getKeys(false)) {
                    if (name.equals(Main.getMessageGui("rewards.items." +s+ ".name"))) {
                        // On page 1, the back button returns to the main menu. On any later page
                        // it lowers the stored page by one and rebuilds the rewards menu.
                        if (Main.getGui().contains("rewards.items." +s+ ".backpage")) {
                            if (MainGui.map.getOrDefault(p, 1) == 1) {
                                MainGui.maingui(p);
                            }
                            else {
                                MainGui.map.put(p, MainGui.map.getOrDefault(p, 1) - 1);
                                MainGui.rewardsmenu(p);
                            }
                        }
                        if (Main.getGui().contains("rewards.items." +s+ ".nextpage")) {
                            // The page moves forward only while the value in MainGui.maps is
                            // greater than the current page. With a value of 3, page 2 goes to
                            // page 3, and on page 3 the click does nothing.
                            if (!(MainGui.maps.get(p) > MainGui.map.getOrDefault(p, 1))) {
                                continue;
                            }
                            MainGui.map.put(p, MainGui.map.getOrDefault(p, 1) + 1);
                            MainGui.rewardsmenu(p);
                        }
                    }
                }

                // A reward entry is granted only after three checks in this order: it has not
                // already been received, the player holds the premium permission when the entry is
                // marked premium, and MainGui.canTakeReward allows it.
                for (String s : Main.gui.getConfigurationSection("rewards.rewards").getKeys(false)) {
                    if (name.equals(Main.getMessageGui("rewards.rewards." +s+ ".name"))) {
                        if (Main.getGui().contains("rewards.rewards." +s+ ".reward.name")) {
                            // The stored list holds colour-translated reward names, the same form
                            // that is added below, so the duplicate check and the record stay
                            // consistent.
                            if (Main.data.getStringList("received." +p.getName()).contains(Main.getMessageGui("rewards.rewards." +s+ ".reward.name"))) {
                                p.sendMessage(Main.getMessage("alreadyReceivedMessage"));
                                continue;
                            }
                            if (Main.getGui().contains("rewards.rewards." +s+ ".reward.premium") &&
                                    !p.hasPermission(Main.getCfg().getString("permission-premium"))) {
                                p.sendMessage(Main.getMessage("noPermissionRewardMessage"));
                                return;
                            }
                            if (!MainGui.canTakeReward(p, Main.getMessageGui("rewards.rewards." +s+ ".reward.name"))) {
                                p.sendMessage(Main.getMessage("cantTakeRewardMessage"));
                                continue;
                            }

                            // The list is fetched, extended and set back under received.<player>,
                            // then saved, so the claim is kept across restarts before any action
                            // runs.
                            List<String> received = Main.data.getStringList("received." +p.getName());
                            received.add(Main.getMessageGui("rewards.rewards." +s+ ".reward.name"));

                            Main.data.set("received." +p.getName(), received);
                            Config.save(Main.data, "data.yml");
                            // The menu is rebuilt after the record is saved, so the redrawn menu
                            // can reflect the claim.
                            MainGui.rewardsmenu(p);

                            // Each action line is handled by its prefix. "[console] cmd" runs cmd
                            // as the console, with %player% replaced by the player's name.
                            // "[message] text" sends the text with & colour codes translated.
                            // Lines with any other prefix are ignored.
                            for (String k : Main.getGui().getStringList("rewards.rewards." +s+ ".reward.actions")) {
                                if (k.startsWith("[console]")) {
                                    k = k.replace("[console] ", "");
                                    k = k.replace("%player%", p.getName());
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), k);
                                }else if (k.startsWith("[message]")) {
                                    k = k.replace("[message] ", "");
                                    k = k.replace("&", "§");
                                    p.sendMessage(k);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (title.equals(Main.getMessageGui("quests.title").replace("%page%", MainGui.map.getOrDefault(p, 1) + ""))) {
            e.setCancelled(true);
            if (inv.equals(p.getInventory())) {
                e.setCancelled(true);
            }

            // Unlike the other two menus, the quests menu stops at once when the item has no
            // display name.
            if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
                return;
            }

            String name = item.getItemMeta().getDisplayName();

            for (String s : Main.gui.getConfigurationSection("quests.items").getKeys(false)) {
                if (name.equals(Main.getMessageGui("quests.items." +s+ ".name"))) {
                    if (Main.getGui().contains("quests.items." +s+ ".backpage")) {
                        if (MainGui.map.getOrDefault(p, 1) == 1) {
                            MainGui.maingui(p);
                        }
                        else {
                            MainGui.map.put(p, MainGui.map.getOrDefault(p, 1) - 1);
                            MainGui.QuestsMenu(p);
                        }
                    }
                    if (Main.getGui().contains("quests.items." +s+ ".nextpage")) {
                        if (!(MainGui.maps.get(p) > MainGui.map.getOrDefault(p, 1))) {
                            continue;
                        }
                        MainGui.map.put(p, MainGui.map.getOrDefault(p, 1) + 1);
                        MainGui.QuestsMenu(p);
                    }
                }
            }
            // Each quests.quests entry whose name matches the clicked item is checked against
            // realized.<player>. That list holds the raw quest.name string, not a
            // colour-translated one.
            for (String s : Main.gui.getConfigurationSection("quests.quests").getKeys(false)) {
                if (!name.equals(Main.getMessageGui("quests.quests." +s+ ".name"))) {
                    continue;
                }
                if (Main.data.getStringList("realized." +p.getName()).contains(Main.gui.getString("quests.quests." +s+ ".quest.name"))) {
                    p.sendMessage(Main.getMessage("alreadyRealizedMessage"));
                    return;
                }
                if (Main.gui.contains("quests.quests." +s+ ".quest")) {

                    // Only the quest types sell-items, play-time and kill-mobs do anything. Any
                    // other type leaves the click with no effect beyond cancelling it.
                    String type = Main.gui.getString("quests.quests." +s+ ".quest.type");

                    if (type.equals("sell-items")) {

                        // The material is looked up by the name written in sell-item, and a stack
                        // of one is used both as the probe and as the unit to remove.
                        ItemStack stack = new ItemStack(Material.getMaterial(Main.gui.getString("quests.quests." + s + ".quest.sell-item")), 1);

                        // containsAtLeast adds up matching stacks across the inventory, so the
                        // required amount may be spread over several slots.
                        if (!p.getInventory().containsAtLeast(stack, Main.gui.getInt("quests.quests." + s + ".quest.sell-item-amount"))) {
                            p.sendMessage(Main.getMessage("fewItemsMessage"));
                            return;
                        }

                        // One item is removed per loop pass, so sell-item-amount passes take away
                        // exactly that many items.
                        for (int i = 0; i < Main.gui.getInt("quests.quests." +s+ ".quest.sell-item-amount"); i++) {
                            p.getInventory().removeItem(stack);
                        }

                        // Each prize line is checked against four prefixes. [money] deposits
                        // through Econom, [console] runs a command with %player_name% replaced,
                        // [level] adds levels and [exp] gives experience. The prefix is stripped
                        // with or without its trailing space, so "[money] 500" and "[money]500"
                        // both give 500. A non-numeric amount makes parseInt throw.
                        for (String q : Main.gui.getStringList("quests.quests." +s+ ".quest.prize")) {
                            if (q.startsWith("[money]")) {
                                String q2 = q.replace("[money] ", "").replace("[money]", "");
                                int money = Integer.parseInt(q2);

                                Econom.deposit(p, money);
                            } if (q.startsWith("[console]")) {
                                String q2 = q.replace("[console] ", "").replace("[console]", "");
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), q2.replace("%player_name%", p.getName()));
                            } if (q.startsWith("[level]")) {
                                String q2 = q.replace("[level] ", "").replace("[level]", "");
                                p.setLevel(p.getLevel() + Integer.parseInt(q2));
                            } if (q.startsWith("[exp]")) {
                                String q2 = q.replace("[exp] ", "").replace("[exp]", "");
                                int exp = Integer.parseInt(q2);

                                p.giveExp(exp);
                            }
                        }
                        // The inventory is closed and the quest name is recorded under
                        // realized.<player>, which the check above uses to refuse a second
                        // completion.
                        p.closeInventory();
                        List<String> nl = Main.data.getStringList("realized." +p.getName());
                        nl.add(Main.gui.getString("quests.quests." +s+ ".quest.name"));

                        Main.data.set("realized." +p.getName(), nl);
                        Config.save(Main.data, "data.yml");
                    } if (type.equals("play-time")) {
                        // PLAY_ONE_TICK counts game ticks, and 20 ticks per second times 60 gives
                        // 1200 per minute, so quest.time is in minutes. For example, 72000 ticks
                        // is 60 minutes, which passes a time of 60.
                        if (p.getStatistic(Statistic.PLAY_ONE_TICK) / 1200 < Main.getGui().getInt("quests.quests." +s+ ".quest.time")) {
                            p.sendMessage(Main.getMessage("fewPlayedTimeMessage"));
                            return;
                        }
                        for (String q : Main.gui.getStringList("quests.quests." +s+ ".quest.prize")) {
                            if (q.startsWith("[money]")) {
                                String q2 = q.replace("[money] ", "").replace("[money]", "");
                                int money = Integer.parseInt(q2);

                                Econom.deposit(p, money);
                            } if (q.startsWith("[console]")) {
                                String q2 = q.replace("[console] ", "").replace("[console]", "");
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), q2.replace("%player_name%", p.getName()));
                            } if (q.startsWith("[level]")) {
                                String q2 = q.replace("[level] ", "").replace("[level]", "");
                                p.setLevel(p.getLevel() + Integer.parseInt(q2));
                            } if (q.startsWith("[exp]")) {
                                String q2 = q.replace("[exp] ", "").replace("[exp]", "");
                                int exp = Integer.parseInt(q2);

                                p.giveExp(exp);
                            }
                        }
                        p.closeInventory();
                        List<String> nl = Main.data.getStringList("realized." +p.getName());
                        nl.add(Main.gui.getString("quests.quests." +s+ ".quest.name"));

                        Main.data.set("realized." +p.getName(), nl);
                        Config.save(Main.data, "data.yml");
                    } if (type.equals("kill-mobs")) {
                        String quest = Main.getGui().getString("quests.quests." +s+ ".quest.name");

                        // The kill counter is read from quests.<player>.<quest>.kills in data.yml
                        // and compared with mobs-amount. A missing counter reads as 0.
                        if (Main.data.getInt("quests." +p.getName()+ "." +quest+ ".kills") < Main.gui.getInt("quests.quests." +s+ ".quest.mobs-amount")) {
                            p.closeInventory();
                            p.sendMessage(Main.getMessage("fewKillsMessage"));
                            return;
                        }

                        p.closeInventory();

                        Config.save(Main.data, "data.yml");

                        for (String q : Main.gui.getStringList("quests.quests." +s+ ".quest.prize")) {
                            if (q.startsWith("[money]")) {
                                String q2 = q.replace("[money] ", "").replace("[money]", "");
                                int money = Integer.parseInt(q2);

                                Econom.deposit(p, money);
                            } if (q.startsWith("[console]")) {
                                String q2 = q.replace("[console] ", "").replace("[console]", "");
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), q2.replace("%player_name%", p.getName()));
                            } if (q.startsWith("[level]")) {
                                String q2 = q.replace("[level] ", "").replace("[level]", "");
                                p.setLevel(p.getLevel() + Integer.parseInt(q2));
                            } if (q.startsWith("[exp]")) {
                                String q2 = q.replace("[exp] ", "").replace("[exp]", "");
                                int exp = Integer.parseInt(q2);

                                p.giveExp(exp);
                            }
                        }
                        List<String> nl = Main.data.getStringList("realized." +p.getName());
                        nl.add(Main.gui.getString("quests.quests." +s+ ".quest.name"));

                        Main.data.set("realized." +p.getName(), nl);
                        // The kill counter goes back to 0 in the same save that records the quest
                        // as completed.
                        Main.data.set("quests." +p.getName()+ "." +quest+ ".kills", 0);
                        Config.save(Main.data, "data.yml");
                    }
                }
            }
        }
    }

}
