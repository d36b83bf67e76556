/*
 * Plugin main class: on enable it writes the default config, binds the six commands to their
 * executors, registers the event listener and logs a console line with the plugin's name. It owns
 * two UUID-keyed maps, seat armor stands and lay tasks, which other classes reach through the
 * getters. Its static helpers send config-defined message lists to a player, with '&' colour
 * codes, placeholder substitution and a choice of title, action bar or chat.
 */
package ru.cynono.fun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.cynono.fun.commands.Fart;
import ru.cynono.fun.commands.Lay;
import ru.cynono.fun.commands.Sex;
import ru.cynono.fun.commands.Sit;
import ru.cynono.fun.commands.Spit;
import ru.cynono.fun.commands.popit;
import ru.cynono.fun.listener.FunnyListener;
import ru.cynono.fun.tasks.LayTask;

public class Funny
extends JavaPlugin {
    /**
     * Both maps are created lazily by their getters, which never return null, so code should go
     * through getSeats and getLaying rather than the fields.
     */
    private HashMap<UUID, ArmorStand> seats;
    private HashMap<UUID, LayTask> laying;

    public Funny() {
    }

    public HashMap<UUID, LayTask> getLaying() {
        return this.laying == null ? (this.laying = new HashMap<UUID, LayTask>()) : this.laying;
    }

    public HashMap<UUID, ArmorStand> getSeats() {
        return this.seats == null ? (this.seats = new HashMap<UUID, ArmorStand>()) : this.seats;
    }

    public void onEnable() {
        // This runs first because every executor reads its messages from this config; it writes
        // the bundled file only when none exists yet.
        this.saveDefaultConfig();

        // Each name must be declared in the plugin descriptor, because getCommand returns null for
        // an undeclared command and this call would then fail.
        this.getCommand("fart").setExecutor(new Fart(this));
        this.getCommand("lay").setExecutor(new Lay(this));
        this.getCommand("sit").setExecutor(new Sit(this));
        this.getCommand("spit").setExecutor(new Spit(this));
        this.getCommand("sex").setExecutor(new Sex(this));

        this.getCommand("popit").setExecutor(new popit());

        this.getServer().getPluginManager().registerEvents(new FunnyListener(), this);
        String name = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
    }

    /**
     * Colours are translated before placeholders are replaced, so codes inside a value stay
     * literal: with {name} mapped to "&aX" the player sees "&aX", not a green X. The sender is
     * cast to Player, so it must be one.
     */
    public static void sendMessage(CommandSender commandSender, List<String> message, HashMap<String, String> replace) {
        List<String> messages = new ArrayList<>();
        message.forEach(x -> messages.add(ChatColor.translateAlternateColorCodes('&', x)));
        List<String> new_messages = new ArrayList<>();
        for (String x : messages) {
            String line = x;
            for (Map.Entry<String, String> entry : replace.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                line = line.replace(key, value);
            }
            new_messages.add(line);
        }
        new_messages.forEach(x -> send((Player)commandSender, x));
    }

    public static void sendMessage(CommandSender commandSender, List<String> message) {
        List<String> messages = new ArrayList<>();
        message.forEach(x -> messages.add(ChatColor.translateAlternateColorCodes('&', x)));
        messages.forEach(x -> send((Player)commandSender, x));
    }

    // Lines may be prefixed with "title;" or "actionbar;" to choose how they are shown
    private static void send(Player player, String message) {
        // Substitution happens before this split, so a ';' inside an inserted value also acts as a
        // separator.
        String[] msgs = message.split(";");
        String string = msgs[0];
        switch (string) {
            // "title;Hi;There" shows Hi with the subtitle There, and "title;Hi" uses an empty
            // subtitle.
            case "title": {
                String title = msgs[1];
                String subtitle = msgs.length > 2 ? msgs[2] : "";
                player.sendTitle(title, subtitle);
                break;
            }
            case "actionbar": {
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(msgs[1]));
                break;
            }
            // Any other first part sends the whole line to chat, semicolons included.
            default: {
                player.sendMessage(message);
            }
        }
    }

}
