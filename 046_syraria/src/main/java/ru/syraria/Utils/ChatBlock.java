/*
 * Filters banned words from chat and from chosen commands. Both handlers test the text
 * case-insensitively against each entry of blockedmessage.messages as a substring. A sender
 * without the configured bypass permission has the event cancelled and gets a message, a
 * glass-break sound and an action bar. Every online player holding that permission is shown the
 * sender's name and text.
 */
package ru.syraria.Utils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

import ru.syraria.Main;

public class ChatBlock implements Listener {
    public static String c(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }


    @EventHandler
    public void onChatCmd(PlayerCommandPreprocessEvent e){
        String msg = e.getMessage();
        List<String> word = Main.getInstance().getConfig().getStringList("blockedmessage.messages");
        // Entries are case-sensitive substrings found anywhere in the raw command, so "/msg"
        // matches "/msg Bob hi". The word test then covers the whole command, including its name
        // and arguments, and each matching entry repeats the warning and the staff notice.
        for(String s1 : Main.getInstance().getConfig().getStringList("command-ls")) {
            if (msg.contains(s1)) {
                // Substring matching means an entry "ab" also matches "cab".
                if (word.stream().anyMatch(s -> msg.toLowerCase().contains(s.toLowerCase()))) {
                    // The same permission both exempts a sender and selects who receives the
                    // notices, so a holder never triggers a notice.
                    if (!e.getPlayer().hasPermission(Main.getInstance().getConfig().getString("blockedmessage.permission-bypass"))) {
                        e.getPlayer().sendMessage("§6§lИНФОРМАЦИЯ  §7В вашем сообщении запрещенные слова.");
                        e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.BLOCK_GLASS_BREAK, 5.0f, 3.0f);
                        ActionBar.sendActionBar(e.getPlayer(), c("&cОшибка"));
                        e.setCancelled(true);
                        for (Player online : Bukkit.getOnlinePlayers()) {
                            if (online.hasPermission(Main.getInstance().getConfig().getString("blockedmessage.permission-bypass"))) {
                                online.sendMessage("§6§lИНФОРМАЦИЯ  §7Игрок §6" + e.getPlayer().getName() + "§7 отправляет в чат запрещенные слова.");
                                online.sendMessage("§6§lИНФОРМАЦИЯ  §7Его сообщение: §6" + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e){
        String msg = e.getMessage();
        List<String> word = Main.getInstance().getConfig().getStringList("blockedmessage.messages");
        if (word.stream().anyMatch(s -> msg.toLowerCase().contains(s.toLowerCase()))) {
            if(!e.getPlayer().hasPermission(Main.getInstance().getConfig().getString("blockedmessage.permission-bypass"))) {
                e.getPlayer().sendMessage("§6§lИНФОРМАЦИЯ  §7В вашем сообщении запрещенные слова.");
                e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.BLOCK_GLASS_BREAK, 5.0f, 3.0f);
                ActionBar.sendActionBar(e.getPlayer(), c("&cОшибка"));
                e.setCancelled(true);
                for(Player online : Bukkit.getOnlinePlayers()){
                    if(online.hasPermission(Main.getInstance().getConfig().getString("blockedmessage.permission-bypass"))){
                        online.sendMessage("§6§lИНФОРМАЦИЯ  §7Игрок §6" + e.getPlayer().getName() + "§7 отправляет в чат запрещенные слова.");
                        online.sendMessage("§6§lИНФОРМАЦИЯ  §7Его сообщение: §6" + e.getMessage());
                    }
                }
            }
        }
    }
}
