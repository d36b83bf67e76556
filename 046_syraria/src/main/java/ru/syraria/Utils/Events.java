/*
 * Moderates a Bukkit server by listening to its events. It throttles chat and selected commands
 * per player, blocks configured commands, hides join, quit and death messages and advancement
 * announcements, and limits portals and shulker box dispensing at the world height limits. The
 * chat and command throttles share the plugin's cd map, which maps each player's UUID to the time
 * in milliseconds of their last accepted message, so chat and matched commands count against one
 * cooldown. Messages, permissions and timings are read from the plugin config on every event, so a
 * config reload takes effect at once.
 */
package ru.syraria.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.event.world.WorldLoadEvent;

import ru.syraria.Main;

public class Events implements Listener {
    private Cooldown cooldown = new Cooldown();


    @EventHandler
    public void stopFlood(AsyncPlayerChatEvent e){
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();
        e.getMessage();
        // The cooldown is in seconds and is compared below with whole elapsed seconds.
        int cooldown = Main.getInstance().getConfig().getInt("blockedmessage.antiflood-time");
        // Players with the bypass permission skip the check and never get a timestamp recorded.
        if(!p.hasPermission(Main.getInstance().getConfig().getString("blockedmessage.permission-bypass"))) {
            if(Main.getInstance().cd.containsKey(uuid)) {
                long now = System.currentTimeMillis();
                long last = Main.getInstance().cd.get(uuid);
                // Integer division truncates. With a 3 second cooldown, 2999 ms gives 2 and the
                // message is blocked, while 3000 ms gives 3 and it passes.
                long time = (now - last)/1000;
                if (time < cooldown) {
                    p.sendMessage(c(Main.getInstance().getConfig().getString("blockedmessage.antiflood-message")));
                    ActionBar.sendActionBar(e.getPlayer(), c("&cСТОП ФЛУД"));
                    e.setCancelled(true);
                    // A blocked message does not refresh the timestamp, so the wait is always
                    // counted from the last accepted message.
                    return;
                }
                Main.getInstance().cd.put(uuid, System.currentTimeMillis());
            } else Main.getInstance().cd.put(uuid, System.currentTimeMillis());
        }
    }


    /**
     * Throttles a command only when it contains a command-ls entry and also one of the
     * blockedmessage.messages words, using the same cd map and cooldown as chat. A recent chat
     * message can therefore block a matched command, and the reverse.
     */
    @EventHandler
    public void stopFloodCmd(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();
        String msg = e.getMessage();
        List<String> word = new ArrayList<>();
        word = Main.getInstance().getConfig().getStringList("blockedmessage.messages");
        int cooldown = Main.getInstance().getConfig().getInt("blockedmessage.antiflood-time");
            for (String s1 : Main.getInstance().getConfig().getStringList("command-ls")) {
                // This is a case-sensitive substring test, so an entry "/msg" also matches "/msgs"
                // or text that contains it later in the line.
                if (msg.contains(s1)) {
                    // Both sides are lowercased, so the word list matches regardless of case.
                    if (word.stream().anyMatch(s -> msg.toLowerCase().contains(s.toLowerCase()))) {
                        if(!p.hasPermission(Main.getInstance().getConfig().getString("blockedmessage.permission-bypass"))) {
                            if (Main.getInstance().cd.containsKey(uuid)) {
                                long now = System.currentTimeMillis();
                                long last = Main.getInstance().cd.get(uuid);
                                long time = (now - last) / 1000;
                                if (time < cooldown) {
                                    p.sendMessage(c(Main.getInstance().getConfig().getString("blockedmessage.antiflood-message")));
                                    ActionBar.sendActionBar(e.getPlayer(), c("&cСТОП ФЛУД"));
                                    e.setCancelled(true);
                                    continue;
                                }
                                Main.getInstance().cd.put(uuid, System.currentTimeMillis());
                            } else Main.getInstance().cd.put(uuid, System.currentTimeMillis());
                        }
                    }
                }
            }
        }
    /**
     * Cancels portal travel for every entity that is not a player.
     */
    @EventHandler
    public void onEntityPortal(EntityPortalEvent e){
        if(!e.getEntity().getType().equals(EntityType.PLAYER)){
            e.setCancelled(true);
        }
    }




    /**
     * Turns & colour codes into section-sign codes, so "&cHi" becomes red "Hi".
     */
    public static String c(String text){
        return ChatColor.translateAlternateColorCodes('&', text);
    }
    /**
     * Joins the lines with newlines and drops the leading one, then expands %n into a newline. For
     * example, ["a","b%nc"] gives "a\nb\nc", and an empty list gives "".
     */
    public static String listToString(List<String> s) {
        StringBuilder sb = new StringBuilder();

        for(String j : s){
            sb.append("\n").append(j);
        }
        return ChatColor.translateAlternateColorCodes('&', sb.toString().replaceFirst("\n", "").replace("%n", "\n"));
    }

    @EventHandler
    public void onCreate(PortalCreateEvent e){
        // Portal creation is allowed only in the world whose name exactly equals world_the_end,
        // and it is cancelled everywhere else.
        if(!e.getWorld().getName().equals("world_the_end")){
            e.setCancelled(true);
        }
    }

    public String strReplace(String message){
        return message;
    }


    @EventHandler
    public void joquit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // On quit, a player in any mode other than survival is reset to survival, except for the
        // one hard-coded name, which is compared case-sensitively here.
        if(!p.getGameMode().equals(GameMode.SURVIVAL) && !p.getName().equals("Sample_Owner")){
            p.setGameMode(GameMode.SURVIVAL);
        }
    }
    /**
     * This is a second PlayerQuitEvent handler, and it runs independently of the game mode reset
     * above.
     */
    @EventHandler
    public void hideQuitMessage(PlayerQuitEvent event){
        event.setQuitMessage(null);
    }
    @EventHandler
    public void onBlockDispense(BlockDispenseEvent e){
        // Matching on the material name suffix covers every coloured shulker box as well as the
        // plain one. Dispensing is cancelled at Y 255 and above, or at exactly Y 0.
        if(e.getBlock().getLocation().getBlockY() >= 255 && e.getItem().getType().name().endsWith("SHULKER_BOX")){
            e.setCancelled(true);
        }
        if(e.getBlock().getLocation().getBlockY() == 0 && e.getItem().getType().name().endsWith("SHULKER_BOX")){
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event){
        event.setJoinMessage(null);
        // Joining under the hard-coded name, ignoring case, sends a greeting to every online
        // player.
        if(event.getPlayer().getName().equalsIgnoreCase("Sample_Owner")){
            for(Player p : Bukkit.getOnlinePlayers()){
                p.sendMessage(c("&bНихрена, &cбатя зашел на &Fсервер."));
                p.sendMessage(c("&6Поприветствуйте &c&lSample_Owner'a."));
            }
        }
        // The config strings are sent as stored, without & translation.
        event.getPlayer().sendMessage(Main.getInstance().getConfig().getString("onJoin.message"));
        event.getPlayer().sendTitle(Main.getInstance().getConfig().getString("onJoin.title"), Main.getInstance().getConfig().getString("onJoin.subtitle"));
    }
    @EventHandler
    public void onDeath(PlayerDeathEvent e){
         e.setDeathMessage(null);
         // Replaces the death message with a title shown only to the player who died.
         e.getEntity().getPlayer().sendTitle(Main.getInstance().getConfig().getString("onDeath.title"), Main.getInstance().getConfig().getString("onDeath.subtitle"));
    }

    private void hideAdvancementsFor(World world) {
        // Uses the string-based game rule setter, so the value is passed as the text "false".
        world.setGameRuleValue("announceAdvancements","false");
    }

    /**
     * MONITOR priority makes this run after the other handlers for the event. It applies to each
     * world whose load event reaches this listener.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onWorldLoad(WorldLoadEvent event) {
        hideAdvancementsFor(event.getWorld());
    }


    @EventHandler
    public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent e){
        String message;
        Player p = e.getPlayer();
        // Players named in allowForPlayer are exempt, and the name match there is case-sensitive.
        if (e.getMessage().contains("/") && !Main.getInstance().getConfig().getStringList("CommandsBlock.allowForPlayer").contains(p.getName())) {
            // Only the command name, without the slash and arguments
            if(!e.getMessage().toLowerCase().contains(" ")){
                message = e.getMessage().toLowerCase().replace("/", "");
            }else message = (e.getMessage().toLowerCase().replace("/", "").split(" ")[0]);
            // Requires an exact match against the lowercased entries, so a config entry "stop"
            // does not block "minecraft:stop".
            if (Main.getInstance().getConfig().getStringList("CommandsBlock.commands").stream().anyMatch(s -> message.equals(s.toLowerCase()))) {
                p.sendMessage(Main.getInstance().getConfig().getString("CommandsBlock.message").replace("&", "§"));
                e.setCancelled(true);
            }
        }
    }
}
