/*
 * Reacts to events that drive the plugin's two metadata states. "selecttitle", set by sendtag,
 * turns the player's next chat message into a title through Data.addTitle; a quit or kick while it
 * is set removes it and calls Shards.give with settings.return. "menutitle", set by Menu, marks an
 * open title menu that is registered in Main.menus. Clicks there become LuckPerms suffix changes
 * or page turns, and closing, quitting or kicking clears the flag and the map entry. Locking on
 * the Player object stops the async chat handler and the quit or kick handlers from both consuming
 * one flag.
 */
package ru.garnemex.cc.events;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.node.NodeType;
import net.luckperms.api.node.types.SuffixNode;

import ru.garnemex.cc.hook.Shards;
import ru.garnemex.cc.main.Main;
import ru.garnemex.cc.main.Menu;
import ru.garnemex.cc.serialization.Data;
import ru.garnemex.cc.serialization.Serialization;
import ru.garnemex.cc.tools.Utils;

public class Events implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();

        // This is the same lock that onMessage takes, so a pending selection ends either with a
        // stored title or with a give call, never both.
        synchronized(player) {
            if(player.hasMetadata("selecttitle")) {
                player.removeMetadata("selecttitle", Main.getInstance());
                Shards shards = new Shards(player);
                shards.give(Utils.getInt("settings.return"));
            }
        }

        if(player.hasMetadata("menutitle")) {
            player.removeMetadata("menutitle", Main.getInstance());
            Main.menus.remove(player);
        }
    }

    /**
     * Mirrors onQuit for kicked players.
     */
    @EventHandler
    public void onKick(PlayerKickEvent e) {
        Player player = e.getPlayer();

        synchronized(player) {
            if(player.hasMetadata("selecttitle")) {
                player.removeMetadata("selecttitle", Main.getInstance());
                Shards shards = new Shards(player);
                shards.give(Utils.getInt("settings.return"));
            }
        }

        if(player.hasMetadata("menutitle")) {
            player.removeMetadata("menutitle", Main.getInstance());
            Main.menus.remove(player);
        }
    }

    /**
     * Runs off the main thread. For a player in selection mode it cancels the event so the message
     * is not broadcast, then rejects messages longer than settings.max or containing a double
     * quote. A rejected message leaves the flag set, so the player can try again.
     */
    @EventHandler
    public void onMessage(AsyncPlayerChatEvent e) {
        Player player = e.getPlayer();

        if(!player.hasMetadata("selecttitle")) return;
        e.setCancelled(true);
        String message = e.getMessage();

        if(message.length() > Utils.getInt("settings.max")) {
            Utils.sendMessage(player, Utils.getMessage("max"), true);
            return;
        }

        if(message.contains("\"")) {
            Utils.sendMessage(player,  Utils.getMessage("max"), true);
            return;
        }

        // Formatting, loading and saving run before the flag is removed, so an error keeps the
        // player in selection mode and sends the "color" message.
        try {
            String finale = Utils.format(message);
            Data data = Serialization.fromFile();
            synchronized(player) {
                // The flag is checked again under the lock because a quit or kick may have removed
                // it after the first check.
                if(!player.hasMetadata("selecttitle")) return;
                data.addTitle(player, finale);
                player.removeMetadata("selecttitle", Main.getInstance());
            }
            Utils.sendMessage(player, Utils.getMessage("confirm"), true);
        } catch (Exception exception) {
            Utils.sendMessage(player, Utils.getMessage("color"), true);
        }

    }

    /**
     * Closing any inventory drops the menu state; Menu.open restores it, because opening a new
     * page over the menu fires this event first.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if(!(e.getPlayer() instanceof Player)) return;

        Player player = (Player) e.getPlayer();
        if(player.hasMetadata("menutitle")) {
            player.removeMetadata("menutitle", Main.getInstance());
            Main.menus.remove(player);
        }


    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {

        if(!(event.getWhoClicked() instanceof Player)) return;

        Player player = (Player) event.getWhoClicked();

        // Every click by a player with an open title menu is cancelled, including clicks in their
        // own inventory, so no items can be moved.
        if(!player.hasMetadata("menutitle")) return;

        event.setCancelled(true);
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 100, 100);

        if(event.getClickedInventory() == null || event.getClickedInventory().equals(player.getInventory())) return;

        Menu menu = Main.menus.get(player);

        // Slots 10 to 35 span the three title rows Menu.open fills (10–16, 19–25, 28–34); the
        // slots between those rows are empty and stop at the null or air checks.
        if(event.getSlot() >= 10 && event.getSlot() <= 35) {

            if(event.getCurrentItem() == null) return;

            if(event.getCurrentItem().getType().isAir()) return;

            ItemStack stack = event.getCurrentItem();

            if(!stack.hasItemMeta()) return;

            // A lime pane is the selected title, so clicking it removes that suffix, and a red
            // pane selects it. The leading space added here is what Menu.open strips with
            // substring(1) when comparing.
            if(stack.getType().equals(Material.LIME_STAINED_GLASS_PANE)) {
                updateSuffix(player, " " + stack.getItemMeta().getDisplayName(), false);
            } else if(stack.getType().equals(Material.RED_STAINED_GLASS_PANE)) {
                updateSuffix(player, " " + stack.getItemMeta().getDisplayName(), true);
            }

            // The menu is reopened one tick later, outside the click handler, and again once
            // LuckPerms has applied the suffix change.
            new ru.garnemex.cc.tools.Runnable() {
                @Override
                public void task() {
                    menu.open(menu.getPage());
                }
            }.runTaskLater(1);
            return;
        } else {
            // Slot 53 moves forward only if the next page exists in the map; slot 45 moves back
            // while the page is above 1.
            if(event.getSlot() == 53) {
                if(menu.getMap().containsKey(menu.getPage() + 1)) {
                    menu.open(menu.getPage() + 1);
                }
            } else if(event.getSlot() == 45) {
                if(menu.getPage() > 1) menu.open(menu.getPage() - 1);
            }
        }

    }

    /**
     * Changes the player's LuckPerms suffix at priority 1 and does nothing when LuckPerms is not
     * registered. Selecting first clears every priority-1 suffix node without contexts, leaving a
     * single active title, then adds the new node; deselecting removes that exact node. Once the
     * change completes, the player's menu, if still registered, is reopened on the main thread so
     * the pane colours match.
     */
    private static void updateSuffix(Player player, String suffix, boolean select) {
        RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager().getRegistration(LuckPerms.class);
        if(provider == null) return;
        LuckPerms api = provider.getProvider();
        api.getUserManager().modifyUser(player.getUniqueId(), user -> {
            if(select) {
                user.data().clear(NodeType.SUFFIX.predicate(node -> node.getPriority() == 1 && node.getContexts().isEmpty()));
                user.data().add(SuffixNode.builder(suffix, 1).build());
            } else {
                user.data().remove(SuffixNode.builder(suffix, 1).build());
            }
        }).thenRun(() -> Bukkit.getScheduler().runTask(Main.getInstance(), () -> {
            Menu current = Main.menus.get(player);
            if(current != null) current.open(current.getPage());
        }));
    }
}
