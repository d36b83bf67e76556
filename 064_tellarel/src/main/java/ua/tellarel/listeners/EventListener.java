/*
 * Handles Bukkit player events for the plugin's check, join, quit, death and item features. A
 * player whose name is in the shared frozen list is held in place and has the check GUI reopened.
 * Clicks on filled slots of that GUI are blocked for players with a holders entry, and a frozen
 * player who leaves can be banned through the console. Join, quit and death messages are hidden by
 * config toggles. Two interact handlers recognise the configured items and run their commands.
 * Both collections are public static; this class only reads them and removes entries on quit.
 */
package ua.tellarel.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ua.tellarel.Main;
import ua.tellarel.commands.CommandCheck;
import ua.tellarel.utils.Utils;

public class EventListener implements Listener {
    /**
     * Resolved once when the class loads; every config lookup below goes through this reference.
     */
    public static Main instance = Main.getInstance();
    /**
     * Holds player names, not Player objects, so a frozen state can outlive a session. It is a
     * list, so duplicates are possible and each remove drops only the first match.
     */
    public static ArrayList<String> frozen = new ArrayList<>();
    /**
     * Only whether a player has a non-null entry matters here; the entry is removed when that
     * player quits.
     */
    public static Map<Player, Inventory> holders = new HashMap<>();

    @EventHandler
    public void Event(InventoryClickEvent e){
        // Cancels only when every check passes: the clicker is a player with a holders entry, the
        // inventory title equals the colour-translated gui-name, and the clicked slot holds a
        // non-air item. Clicks on empty slots of the GUI still go through.
        if(e.getInventory() != null && e.getWhoClicked() != null && e.getWhoClicked() instanceof Player && e.getInventory().getName() != null && !e.getInventory().getName().equals("") && e.getInventory().getName().equals(Utils.s(instance.getConfig().getString("settings.check.gui-name"))) && holders.get(e.getWhoClicked()) != null && e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR){
            e.setCancelled(true);
        }
    }

    @EventHandler
        public void onPlayerMove(PlayerMoveEvent e) {
        if(e.getPlayer() != null && e.getFrom() != null && e.getTo() != null) {
            Player p = e.getPlayer();
            if (frozen.contains(p.getName())) {
                // Sending the player back to the start point cancels the step. The message below
                // is sent on each move event, so every attempt to move repeats it.
                e.setTo(e.getFrom());
                p.sendMessage(Utils.s(instance.getConfig().getString("settings.check.messages.check_move_canceled")));
                // Opens the check GUI again whenever the title of the inventory the player has open
                // differs from the configured GUI name.
                if (!e.getPlayer().getOpenInventory().getTitle().equals(Utils.s(instance.getConfig().getString("settings.check.gui-name")))) {
                    CommandCheck.commandProcessGUI(p);
                }
            }
        }
        }

    @EventHandler(priority = EventPriority.HIGH)
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // A chat line starting with a slash runs as a command by this player, so each joining
        // player executes /spawn.
        p.chat("/spawn");
        // Join lines are sent to every player when the toggle is off, and only to holders of the
        // configured permission when it is on. Each line may use {player} and {online}.
        if (!instance.getConfig().getBoolean("settings.usePerms.joinmessage") || p.hasPermission(instance.getConfig().getString("settings.perms.joinmessage"))) {
            for (String string : instance.getConfig().getStringList("messages.joinmessages.message")) {
                // Example: a line "{player} joined, {online} online" for Steve with 5 players
                // online becomes "Steve joined, 5 online".
                string = string.replace("{player}", p.getName()).replace("{online}", String.valueOf(Bukkit.getOnlinePlayers().size()));
                p.sendMessage(Utils.s(string));
            }
        }
        if (instance.getConfig().getBoolean("settings.hides.join")) {
            // A null join message stops the server from broadcasting one.
            e.setJoinMessage(null);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Clears the GUI entry first, whether or not the player was frozen.
        holders.remove(p);
        if(frozen.contains(p.getName())){
           // The name leaves the frozen list only when ban_onleave is true; otherwise it stays,
           // and the player is still frozen on their next join.
           if(instance.getConfig().getBoolean("settings.check.ban_onleave") == true){
               Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ban " + p.getName());
               if(instance.getConfig().getBoolean("settings.check.broadcast_onleave")) {
                   Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "bc1");
                   frozen.remove(p.getName());
               }
               frozen.remove(p.getName());
           }
        }
        if (instance.getConfig().getBoolean("settings.hides.quit")) {
            e.setQuitMessage(null);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDeath(PlayerDeathEvent e) {
        if (instance.getConfig().getBoolean("settings.hides.death")) {
            e.setDeathMessage(null);
        }
    }


    @EventHandler(priority = EventPriority.HIGH)
    public void onInteractEvent1(PlayerInteractEvent e){
        // This handler and the one below both receive every interact event; each checks for its
        // own item.
        if(e.getPlayer() != null && e.getMaterial() != null && e.getItem() != null && e.getItem().hasItemMeta()){
            ItemStack itemStack = e.getItem();
            ItemMeta item = itemStack.getItemMeta();
            // Matches only when the display name equals the colour-translated configured name and
            // the unbreakable flag equals the configured one, the same values Utils.GiveRadiusItem
            // sets.
            if(item.hasDisplayName() && item.getDisplayName().equals(Utils.s(instance.getConfig().getString("settings.radiusitem.name"))) && item.isUnbreakable() == instance.getConfig().getBoolean("settings.radiusitem.unbreak")){
                Player p = e.getPlayer();
                // Runs the command with the player as sender, so the player's own permissions
                // apply.
                Bukkit.dispatchCommand(p, "radiuseffect");
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sudo" + p.getName() + "radiuseffect");
            }
        }
    }

   @EventHandler(priority = EventPriority.HIGH)
    public void onInteractEvent(PlayerInteractEvent e){
        if(e.getPlayer() != null && e.getMaterial() != null && e.getItem() != null && e.getItem().hasItemMeta()){
            ItemStack itemStack = e.getItem();
            ItemMeta item = itemStack.getItemMeta();
            // Matches items built by Utils.GiveItem: same translated name and same unbreakable
            // flag.
            if(item.hasDisplayName() && item.getDisplayName().equals(Utils.s(instance.getConfig().getString("settings.pvpitemleave.name"))) && item.isUnbreakable() == instance.getConfig().getBoolean("settings.pvpitemleave.unbreak")){
                Player p = e.getPlayer();
                System.out.println("1");
                    // Every & becomes § before translation, including an & not followed by a
                    // colour code.
                    p.sendMessage(Utils.s(instance.getConfig().getString("settings.pvpitemleave.tp-message").replace("&", "§")));
                    // {player} in the configured command is filled with the name, and the command
                    // runs as the console.
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), instance.getConfig().getString("settings.pvpitemleave.command").replace("{player}", p.getName()));
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "spawn " + p.getName());
                    // Each entry is resolved by effect name. An unknown name yields null and is
                    // skipped, while an exception ends the loop early.
                    for(String s : instance.getConfig().getStringList("settings.pvpitemleave.potion-effects")) {
                    PotionEffectType effect = null;
                        try {
                    effect = PotionEffectType.getByName(s);
                        } catch (Exception ex){
                            ex.printStackTrace();
                            break;
                        }
                    if (effect == null) continue;
                    // Duration is in ticks, so 200 gives ten seconds at 20 ticks per second. The
                    // level is the amplifier, where 0 means level I.
                    p.addPotionEffect(new PotionEffect(effect, instance.getConfig().getInt("settings.pvpitemleave.potion-effect-duration"), instance.getConfig().getInt("settings.pvpitemleave.potion-effect-level")));
        }
        // Uses up one item of the held stack after the commands and effects have run.
        itemStack.setAmount(itemStack.getAmount() - 1);
      }
     }
    }
    }
