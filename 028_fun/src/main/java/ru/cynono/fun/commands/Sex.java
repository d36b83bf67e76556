/*
 * Handles a request-and-answer command between two players. With one argument, "accept" or "deny"
 * answers the pending request stored on the sender's record, and any other word is taken as the
 * name of a player to send a request to. Any other argument count shows the help lines. Every
 * message is a config list sent through the shared helper with {name} replaced, and an accepted
 * request may start a server-wide broadcast in sendSon.
 */
package ru.cynono.fun.commands;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ru.cynono.fun.Funny;
import ru.cynono.fun.SexPlayer;
import ru.cynono.fun.utils.Utils;

public class Sex
implements CommandExecutor {
    private Funny main;

    public Sex(Funny main) {
        this.main = main;
    }

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // The labelled block lets the one-argument branch skip the help message with break handle
        // while still reaching the final return true.
        handle: {
            if (!(commandSender instanceof Player)) {
                return true;
            }
            Player player = (Player)commandSender;
            SexPlayer sexPlayer = SexPlayer.getSexPlayer(player);
            if (args.length == 1) {
                String string = args[0];
                switch (string) {
                    case "accept": {
                        // Both answers need a pending request whose sender is still online;
                        // otherwise the sender gets the error or offline message and the request
                        // stays as it is.
                        if (sexPlayer.getRequest() == null) {
                            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.sex.error"));
                            return true;
                        }
                        if (!sexPlayer.getRequest().isOnline()) {
                            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.sex.online"));
                            return true;
                        }
                        // Each side gets its own message, with {name} set to the other player's
                        // display name.
                        Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.sex.target-accept"), new HashMap<String, String>(){
                            {
                                this.put("{name}", sexPlayer.getRequest().getDisplayName());
                            }
                        });
                        Funny.sendMessage(sexPlayer.getRequest(), this.main.getConfig().getStringList("message.sex.you-accept"), new HashMap<String, String>(){
                            {
                                this.put("{name}", sexPlayer.getPlayer().getDisplayName());
                            }
                        });
                        // The requester is passed first, so in the broadcast {name} is the
                        // requester and {name2} is the player who accepted.
                        this.sendSon(sexPlayer.getRequest(), sexPlayer.getPlayer());
                        // The request is cleared after the messages, so a second accept gets the
                        // error message.
                        sexPlayer.setRequest(null);
                        break;
                    }
                    case "deny": {
                        if (sexPlayer.getRequest() == null) {
                            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.sex.error"));
                            return true;
                        }
                        if (!sexPlayer.getRequest().isOnline()) {
                            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.sex.online"));
                            return true;
                        }
                        Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.sex.target-deny"), new HashMap<String, String>(){
                            {
                                this.put("{name}", sexPlayer.getRequest().getDisplayName());
                            }
                        });
                        Funny.sendMessage(sexPlayer.getRequest(), this.main.getConfig().getStringList("message.sex.you-deny"), new HashMap<String, String>(){
                            {
                                this.put("{name}", sexPlayer.getPlayer().getDisplayName());
                            }
                        });
                        sexPlayer.setRequest(null);
                        break;
                    }
                    default: {
                        // Bukkit.getPlayer looks among online players and returns null when no one
                        // matches.
                        Player target = Bukkit.getPlayer(args[0]);
                        if (target == null || !target.isOnline()) {
                            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.sex.online"));
                            return true;
                        }
                        SexPlayer targetSexPlayer = SexPlayer.getSexPlayer(target);
                        // A new request replaces any pending one on the target, so only the latest
                        // requester can be accepted.
                        targetSexPlayer.setRequest(player);
                        Funny.sendMessage(targetSexPlayer.getPlayer(), this.main.getConfig().getStringList("message.sex.target-request"), new HashMap<String, String>(){
                            {
                                this.put("{name}", ((Player)commandSender).getDisplayName());
                            }
                        });
                        Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.sex.you-request"), new HashMap<String, String>(){
                            {
                                this.put("{name}", targetSexPlayer.getPlayer().getDisplayName());
                            }
                        });
                        // The request expires after 600 ticks if it is still pending
                        new BukkitRunnable(){

                            public void run() {
                                // The check is made against this requester, so a newer request
                                // from someone else that replaced it is not cleared by this older
                                // timer.
                                if (targetSexPlayer.getRequest() != null && targetSexPlayer.getRequest().equals(player)) {
                                    targetSexPlayer.setRequest(null);
                                }
                            }
                        }.runTaskLater(this.main, 600L);
                        break;
                    }
                }
                break handle;
            }
            // This is reached with zero arguments or with two or more.
            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.sex.help"));
        }
        return true;
    }

    /**
     * Rolls nextInt(100), a value from 0 to 99, and broadcasts only when it is below the "chance"
     * setting. With chance 30 the values 0 to 29 pass, 30 in 100; a setting of 0 or less never
     * passes and 100 or more always does. Each online player then gets every line of
     * "message.sex.chance" with {name} and {name2} filled in.
     */
    private void sendSon(Player dad, Player mom) {
        int random = new Random().nextInt(100);
        int chance = this.main.getConfig().getInt("chance");
        if (random < chance) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                for (String string : this.main.getConfig().getStringList("message.sex.chance")) {
                    player.sendMessage(Utils.color(string).replace("{name}", dad.getDisplayName()).replace("{name2}", mom.getDisplayName()));
                }
            }
        }
    }
}
