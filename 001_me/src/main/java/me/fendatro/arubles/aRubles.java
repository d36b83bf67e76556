/*
 * Plugin entry point that loads config.yml and data.yml, opens the database, counts playtime and
 * handles the reward command. onLoad sets the static instance and the config before anything else,
 * and Reward, Stats and StatsManager reach the plugin through it. Once enabled, a timer adds one
 * unit of playtime per run to every cached online player. The command builds a Reward from its
 * first argument, compares the reward's time with the player's playtime, and either runs cooldown
 * actions with the remaining time filled in, or grants the reward once per player and records it
 * in data.yml.
 */
package me.fendatro.arubles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import me.fendatro.arubles.Utils.Config;
import me.fendatro.arubles.Utils.DB;
import me.fendatro.arubles.Utils.Utils;
import me.fendatro.arubles.listeners.EventListener;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.spigotmc.SpigotConfig;

public class aRubles extends JavaPlugin {
    public DB db = null;
    public Config config = null;
    public Config data = null;

    /**
     * Assigned in onLoad; every static access from the other classes depends on it being set
     * before they run.
     */
    public static aRubles instance;

    @Override
    public void onLoad() {
        aRubles.instance = this;
        if (isDebug()) {
            getLogger().info("[DEBUG]: onLoad -> instance");
        }

        config = new Config("config.yml");
        config.load();
        if (isDebug()) {
            getLogger().info("[DEBUG]: onLoad -> config.yml");
        }

        data = new Config("data.yml");
        data.load();
        if (isDebug()) {
            getLogger().info("[DEBUG]: onLoad -> data.yml");
        }
    }

    @Override
    public void onEnable() {
        db = new DB();
        if (isDebug()) {
            getLogger().info("[DEBUG]: onEnable -> new DB");
        }
        db.init();
        if (isDebug()) {
            getLogger().info("[DEBUG]: onEnable -> init DB");
        }

        // Players already online when the plugin enables are loaded here, because the timer below
        // only looks up cached entries.
        for (Player p : Bukkit.getOnlinePlayers()) {
            StatsManager.getStats(p);
        }
        if (isDebug()) {
            getLogger().info("[DEBUG]: onEnable -> getStats");
        }

        // The first run waits 20 ticks and then repeats every 20 ticks. Lookup-only getStats means
        // players without a cached entry are skipped, not loaded.
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, new Runnable() {
            @Override
            public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    Stats stat = StatsManager.getStats(p.getName(), false);
                    if (stat != null) {
                        stat.incTime();
                        if (isDebug()) {
                            getLogger().info("[DEBUG]: onEnable -> incTime");
                        }
                    }
                }
                if (isDebug()) {
                    getLogger().info("[DEBUG]: onEnable -> runTaskTimerAsync");
                }
            }
        }, 20L, 20L);

        Bukkit.getPluginManager().registerEvents(new EventListener(), this);
    }

    @Override
    public void onDisable() {
        // Passing true makes saveAllStats destroy the database handle after the final save.
        StatsManager.saveAllStats(true);
    }

    public DB getDB() {
        return db;
    }

    public static aRubles getPlugin() {
        return aRubles.instance;
    }

    /**
     * Returns config.yml from the Config wrapper, which is what Reward reads its sections from.
     */
    public FileConfiguration getConfig() {
        return config.getConfig();
    }

    public FileConfiguration getData() {
        return data.getConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String l, String[] args) {
        // Only players can use the command; any other sender gets the server's unknown-command
        // message.
        if (!(sender instanceof Player)) {
            sender.sendMessage(SpigotConfig.unknownCommandMessage);
            return false;
        }

        if (args.length > 0) {
            // The reward is rebuilt from config on every call, so changes made by reload take
            // effect at once.
            Reward reward = new Reward(args[0]);
            Stats stat = StatsManager.getStats(sender.getName(), true);
            if (reward.exist) {
                // The remaining value is reward.time minus playtime, for example 3600 - 3000 =
                // 600. A non-empty result from leftTime is treated as still cooling down, and an
                // empty one as ready.
                HashMap<String, String> left = Utils.leftTime(reward.time-stat.getTime(), true);
                if (left.size() > 0) {
                    String id = left.getOrDefault("seconds", ""),
                            mi = left.getOrDefault("minutes", ""),
                            ho = left.getOrDefault("hours", ""),
                            da = left.getOrDefault("days", "");

                    // Each unit text is split on spaces so {unit[0]} and {unit[1]} pick its first
                    // and second words, each with a leading space when present; a value like "5
                    // sec" gives " 5" and " sec".
                    String[] s = id.split(" "), m = mi.split(" "), h = ho.split(" "), d = da.split(" ");

                    Utils.runActions(sender, reward.cooldown.stream()
                            .map(line -> {
                                return Utils.formatStr(line, "{seconds}", id, "{minutes}", mi, "{hours}", ho, "{days}", da,
                                        "{seconds[0]}", (getStringArray(0, s).equals("") ? "" : (" " + getStringArray(0, s))),
                                        "{minutes[0]}", (getStringArray(0, m).equals("") ? "" : (" " + getStringArray(0, m))),
                                        "{hours[0]}", (getStringArray(0, h).equals("") ? "" : (" " + getStringArray(0, h))),
                                        "{days[0]}", (getStringArray(0, d).equals("") ? "" : (" " + getStringArray(0, d))),
                                        "{seconds[1]}", (getStringArray(1, s).equals("") ? "" : (" " + getStringArray(1, s))),
                                        "{minutes[1]}", (getStringArray(1, m).equals("") ? "" : (" " + getStringArray(1, m))),
                                        "{hours[1]}", (getStringArray(1, h).equals("") ? "" : (" " + getStringArray(1, h))),
                                        "{days[1]}", (getStringArray(1, d).equals("") ? "" : (" " + getStringArray(1, d))));
                            })
                            .collect(Collectors.toList()));
                } else {
                    // Records are keyed by the offline UUID derived from the name, so they follow
                    // the name and not an online account id.
                    String id = Utils.getOfflineUUID(sender.getName()).toString();

                    List<String> rewarded = new ArrayList<>();

                    // If reading fails, the list stays empty and the reward counts as not yet
                    // given.
                    try {
                        rewarded.addAll(getData().getStringList(id + ".rewarded"));
                    } catch (Error | Exception e) {

                    }

                    // The actions and then gived run before the name is stored and data.yml is
                    // saved; a repeat request runs exist_a instead.
                    if (!rewarded.contains(reward.name)) {
                        Utils.runActions(sender, reward.actions);
                        Utils.runActions(sender, reward.gived);

                        rewarded.add(reward.name);
                        getData().set(id + ".rewarded", rewarded);
                        data.save();
                    } else {
                        Utils.runActions(sender, reward.exist_a);
                    }
                }
                return true;
            } else if (sender.hasPermission("*")) {
                if (args[0].equalsIgnoreCase("reload")) {
                    config.reload();
                    Utils.sendMessage(sender, "&6aRewards &8| &7Reloaded.");
                    return true;
                } else if (args[0].equalsIgnoreCase("save")) {
                    // The measured time covers the whole save, because saveAllStats runs its loop
                    // on this thread.
                    long start = System.currentTimeMillis();
                    StatsManager.saveAllStats();
                    Utils.sendMessage(sender, "&6aRewards &8| &7Saved in &e" + (System.currentTimeMillis() - start) + "ms.");
                    return true;
                }
            }
        }

        sender.sendMessage(SpigotConfig.unknownCommandMessage);
        return false;
    }

    /**
     * An index out of range gives "" instead of throwing, and the command code uses that to drop
     * empty placeholders.
     */
    public String getStringArray(int index, String... array) {
        String out = "";
        try {
            out = array[index];
        } catch (Error | Exception e) {

        }
        return out;
    }

    /**
     * Returns false, so every debug log branch is skipped.
     */
    public static Boolean isDebug() {
        return false;
    }
}
