/*
 * Loads one reward definition from the plugin config under "rewards.<name>" and turns its action
 * text into ready-to-run action lists. The constructor collects the raw action strings and the
 * cooldown, gived and exist strings, runs each through parse, and replaces each list with what
 * Utils.ActionsHash2List builds from the filled map. exist becomes true only when the section is
 * found, so callers must check it before trusting time or the lists.
 */
package me.fendatro.arubles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import me.fendatro.arubles.Utils.Utils;

import org.bukkit.configuration.ConfigurationSection;

public class Reward {
    public final String name;
    private final aRubles plugin;

    public List<String> actions = new ArrayList<>();

    public long time = -1L;
    public List<String> cooldown = new ArrayList<>();

    public List<String> gived = new ArrayList<>();
    public List<String> exist_a = new ArrayList<>();

    public boolean exist = false;

    public Reward(String name) {
        this.name = name;
        plugin = aRubles.instance;

        // The "null" default makes a missing key come back as a String, which fails the instanceof
        // check, so exist stays false and every list stays empty.
        Object value = plugin.getConfig().get("rewards."+name, "null");
        if (value instanceof ConfigurationSection) {
            ConfigurationSection reward = (ConfigurationSection) value;
            Object value_a = reward.get("actions", "null");
            if (!value_a.equals("null")) {
                // A YAML list arrives as an ArrayList and is copied as is; a single value is
                // wrapped into a one-element list first.
                if (value_a instanceof ArrayList) {
                    actions.addAll((Collection<? extends String>) value_a);
                } else {
                    List<?> x = Arrays.asList(value_a);
                    actions.addAll((Collection<? extends String>) x);
                }
            }

            // parse returns the counter from Utils.parseActions, and it is fed back in so each
            // later line continues from where the previous one stopped.
            int id_action = 0;
            HashMap<Integer, HashMap<String, List<String>>> xx = new HashMap<>();

            for (String x : actions) {
                id_action = parse(x, id_action, xx);
            }

            actions = Utils.ActionsHash2List(xx);

            // With no "time" key the value is -1, which aRubles subtracts the player's playtime
            // from.
            time = reward.getLong("time", -1L);

            // The counter and map are reset before each field so the cooldown, gived and exist
            // lists do not pick up entries left from the previous parse.
            id_action = 0;
            xx.clear();
            // A missing key gives "", whose split yields one empty segment that is skipped, so
            // parseActions receives a list with one empty string.
            id_action = parse(reward.getString("cooldown", ""), id_action, xx);
            cooldown = Utils.ActionsHash2List(xx);

            id_action = 0;
            xx.clear();
            id_action = parse(reward.getString("gived", ""), id_action, xx);
            gived = Utils.ActionsHash2List(xx);

            id_action = 0;
            xx.clear();
            id_action = parse(reward.getString("exist", ""), id_action, xx);
            exist_a = Utils.ActionsHash2List(xx);

            exist = true;
        }
    }

    /**
     * Builds one action string, then hands it as a one-element list to Utils.parseActions with the
     * caller's map and counter. Example: "config>msg.a" splits into "" and "msg.a"; if msg.a holds
     * the list x, y the text becomes "x\ny\n".
     */
    public int parse(String command, int id_action, HashMap<Integer, HashMap<String, List<String>>> xx) {
        String action = "";

        // Each "config>" segment is resolved as a config path (falling back to the literal text); lists become lines
        for (String x : command.split("config>")) {
            if (!x.equals("")) {
                // Text before the first marker also goes through this lookup, so a plain string
                // that matches a config path is replaced as well.
                Object z = aRubles.instance.getConfig().get(x, x);
                if (z instanceof ArrayList) {
                    for (Object v : ((List<?>) z)) {
                        action = action + v.toString() + "\n";
                    }
                } else {
                    action = action + z.toString();
                }
            }
        }

        return Utils.parseActions(Arrays.asList(action), xx, id_action);
    }
}
