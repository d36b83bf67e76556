/*
 * Runs a king-of-the-hill contest on one block column: each run finds eligible players standing
 * there, times a single challenger, and crowns them once the configured timeout passes. The fields
 * king, currentKing, time, doubleTime and ticks carry state from run to run. Because the timer
 * runs asynchronously, pushes and rewards are handed to the main thread with runTask. On each
 * crowning the hologram's third text line and its skull line are rewritten.
 */
package ru.calrovel.koth;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.hologram.Hologram;
import ru.calrovel.api.hologram.lines.ItemFloatingLine;
import ru.calrovel.api.hologram.lines.TextHoloLine;
import ru.calrovel.api.util.Head;
import ru.calrovel.api.util.LocationUtil;
import ru.calrovel.structure.gamer.GamerManager;
import ru.calrovel.structure.utils.BukkitUtil;
import ru.calrovel.structure.utils.EconomyUtil;

public class KothTask implements Runnable {

    //runs every 10 server ticks (0.5 seconds);
    //warning messages are only sent on every fifth run

    private final KOTH javaPlugin;
    private final Essentials essentials;

    /**
     * Column base: a player counts when their block X and Z match these and their block Y is this
     * Y or one above.
     */
    private final Location location;
    private final Hologram hologram;

    /**
     * Name of the last crowned player; they are pushed off on each attempt until someone else
     * wins.
     */
    private String king;

    /**
     * Name of the challenger being timed, or null when nobody is.
     */
    private String currentKing;

    /**
     * Runs the challenger has held the column alone, at two runs per second.
     */
    private int time;
    /**
     * Runs the challenger has shared the column with others; reaching 20 (ten seconds) ends the
     * challenge.
     */
    private int doubleTime;

    /**
     * Cycles 1, 2, 3, 4, 0, so it equals 4 on one run in five.
     */
    private int ticks;

    public KothTask(KOTH javaPlugin) {
        this.javaPlugin = javaPlugin;
        this.essentials = (Essentials) Bukkit.getServer().getPluginManager().getPlugin("Essentials");
        this.location = LocationUtil.stringToLocation(javaPlugin.getConfig().getString("location"), false);

        this.hologram = GalaxyAPI.getHologramAPI().createHologram(javaPlugin, LocationUtil.stringToLocation(javaPlugin.getConfig().getString("hologram_location"), false));
        hologram.addTextLine("§fПродержись на вершине горы §6§l10 §fсекунд");
        hologram.addTextLine("§fЗа это ты получишь §6§l70§6$");
        hologram.addTextLine("§fСейчас царь горы - §c§lникто");
        hologram.addBigItemLine(true, new ItemStack(Material.SKULL_ITEM));
        hologram.setPublic(true);
    }

    @Override
    public void run() {
        if (++ticks > 4) {
            ticks = 0;
        }
        ArrayList<Player> topPlayers = new ArrayList<>();
        for (Player player : location.getWorld().getPlayers()) {
            Location location = player.getLocation();
            if (location.getBlockX() == this.location.getBlockX() &&
                    location.getBlockY() >= this.location.getBlockY() && location.getBlockY() <= this.location.getBlockY() + 1
                    && location.getBlockZ() == this.location.getBlockZ()) {

                User user = essentials.getUser(player);
                // Players who may fly, have god mode, are vanished, are in creative or spectator,
                // or have no Essentials user do not count, and are warned once every five runs.
                if (player.getAllowFlight() || user == null || user.isGodModeEnabled()
                        || user.isVanished() || player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) {

                    if (ticks == 4) {
                        player.sendMessage(javaPlugin.getConfig().getString("fly_or_creative_message"));
                    }
                    continue;
                }
                topPlayers.add(player);
            }
        }
        if (topPlayers.size() == 0) {
            if (currentKing != null) {
                currentKing = null;
                time = 0;
                doubleTime = 0;
            }
        } else if (topPlayers.size() == 1) {
            Player player = topPlayers.get(0);
            // Below the online minimum the lone player is warned on every run and no time is
            // counted.
            if (Bukkit.getOnlinePlayers().size() < javaPlugin.getConfig().getInt("min_online")) {
                player.sendMessage(javaPlugin.getConfig().getString("small_online_message"));
                return;
            }
            if (player.getName().equalsIgnoreCase(king)) {
                player.sendMessage(javaPlugin.getConfig().getString("already_king_message"));
                javaPlugin.getServer().getScheduler().runTask(javaPlugin, () -> pushPlayer(player));
                return;
            }
            if (player.getName().equalsIgnoreCase(currentKing)) {
                // At two runs per second, a timeout of 10 crowns the player on the 20th run, ten
                // seconds in.
                if (++time >= javaPlugin.getConfig().getInt("timeout") * 2) {
                    king = player.getName();
                    currentKing = null;
                    doubleTime = 0;
                    ((TextHoloLine)hologram.getHoloLine(2)).setText("§fСейчас царь горы - §6§l" + player.getName());
                    ((ItemFloatingLine)hologram.getHoloLine(3)).setItem(Head.getHeadByName(player.getName()));

                    // Rewards and the push are scheduled on the main thread because this task runs
                    // asynchronously.
                    javaPlugin.getServer().getScheduler().runTask(javaPlugin, () -> performActions(player));
                    return;
                }
            } else {
                currentKing = player.getName();
                time = 0;
                doubleTime = 0;
            }
            // Sent once per second; with timeout 10 and time 4 it shows (20 - 4) / 2 = 8 seconds.
            if (time % 2 == 0) {
                player.sendMessage(javaPlugin.getConfig().getString("remain_time_message")
                        .replace("%time", String.valueOf((javaPlugin.getConfig().getInt("timeout") * 2 - time) / 2)));
            }
        } else {
            if (currentKing != null) {
                Player curKing = Bukkit.getPlayerExact(currentKing);
                if (topPlayers.contains(curKing)) {
                    // time does not advance here, so the challenger's progress pauses while the
                    // column is shared; at doubleTime 6 the king is told (20 - 6) / 2 = 7 seconds.
                    if (++doubleTime < 20) {
                        if (doubleTime % 2 == 0) {
                            curKing.sendMessage(javaPlugin.getConfig().getString("king_more_players_remain_message")
                                    .replace("%time", String.valueOf((20 - doubleTime) / 2)));
                        }
                        for (Player player : topPlayers) {
                            if (player != curKing) {
                                if (ticks == 4) {
                                    player.sendMessage(javaPlugin.getConfig().getString("already_has_current_king").replace("%name", curKing.getName()));
                                }
                            }
                        }
                        return;
                    }
                    // After 20 shared runs the challenge is lost, and control falls through so
                    // everyone on the column is pushed.
                    currentKing = null;
                    time = 0;
                    doubleTime = 0;
                    curKing.sendMessage(javaPlugin.getConfig().getString("king_more_players_message"));
                } else {
                    // The challenger has left while others stand there, so the challenge is
                    // dropped and they are pushed.
                    currentKing = null;
                    time = 0;
                    doubleTime = 0;
                }
            }

            // Every shared case without a protected challenger ends here, pushing all players on
            // the column from the main thread.
            javaPlugin.getServer().getScheduler().runTask(javaPlugin, () -> topPlayers.forEach(player -> {
                pushPlayer(player);
                player.sendMessage(javaPlugin.getConfig().getString("more_players_message"));
            }));
        }
    }

    /**
     * Pushes the new king off, pays 70, then runs each configured action after filling in %name
     * and the player's group prefix with spaces removed.
     */
    private void performActions(Player player) {
        pushPlayer(player);

        EconomyUtil.deposit(player, 70);
        for (String action : javaPlugin.getConfig().getStringList("actions")) {
            action = action.replace("%name", player.getName())
                    .replace("%prefix", GamerManager.getGamer(player).getGroup().getChatPrefix().replace(" ", ""));

            // An action with none of the three prefixes is ignored.
            if (action.startsWith("message:")) {
                player.sendMessage(action.substring("message:".length()));
                continue;
            }
            if (action.startsWith("broadcast:")) {
                Bukkit.broadcastMessage(action.substring("broadcast:".length()));
                continue;
            }
            if (action.startsWith("title:")) {
                // Title and subtitle are separated by ";;"; a missing subtitle becomes an empty
                // string.
                String[] titles = action.substring("title:".length()).split(";;");
                player.sendTitle(titles[0], titles.length > 1 ? titles[1] : "");
            }
        }
    }

    private void pushPlayer(Player player) {
        Location playerLoc = player.getLocation().clone(); //pitch zeroed so the push is horizontal
        playerLoc.setPitch(0);
        // With zero pitch the facing direction is a horizontal unit vector; setting Y to 0.5 adds
        // an upward lift to the push.
        player.setVelocity(playerLoc.getDirection().multiply(1).setY(0.5));
    }
}
