// Stand-in for the AnvilGUI library: an anvil menu with the left item set, in which the player types a text (at the
// console: "@Name rename TEXT"); taking the result (slot 2) hands the text to onComplete, whose answer may close it.
package net.wesjd.anvilgui;

import java.util.function.BiFunction;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class AnvilGUI implements Listener {
    private final Player player;
    private final Inventory inventory;
    private final BiFunction<Player, String, Response> complete;

    private AnvilGUI(Plugin plugin, Player player, String title, ItemStack left, BiFunction<Player, String, Response> complete) {
        this.player = player;
        this.complete = complete;
        this.inventory = new CraftInventory(null, InventoryType.ANVIL, 3, title);
        inventory.setItem(0, left);
        Bukkit.getPluginManager().registerEvents(this, plugin);
        player.openInventory(inventory);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (e.getInventory() != inventory || e.getRawSlot() != 2) return;
        e.setCancelled(true);
        ItemStack result = inventory.getItem(2);
        if (result == null) return;
        String text = result.hasItemMeta() && result.getItemMeta().hasDisplayName() ? result.getItemMeta().getDisplayName() : "";
        if (complete.apply(player, text).close && player.getOpenInventory().getTopInventory() == inventory) player.closeInventory();
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (e.getInventory() == inventory) HandlerList.unregisterAll(this);
    }

    public static class Builder {
        private BiFunction<Player, String, Response> complete = (p, text) -> Response.close();
        private ItemStack left;
        private String title = "Repair & Name";
        private Plugin plugin;

        public Builder onComplete(BiFunction<Player, String, Response> complete) {
            this.complete = complete;
            return this;
        }

        public Builder itemLeft(ItemStack item) {
            this.left = item;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder plugin(Plugin plugin) {
            this.plugin = plugin;
            return this;
        }

        /**
         * The real builder refuses to open without a plug-in or an onComplete function; here a
         * missing plug-in is passed on unchecked, and the default onComplete just closes the menu.
         */
        public AnvilGUI open(Player player) { return new AnvilGUI(plugin, player, title, left, complete); }
    }

    public static class Response {
        private final boolean close;

        private Response(boolean close) { this.close = close; }

        public static Response close() { return new Response(true); }
    }
}
