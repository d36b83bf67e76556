/*
 * Single lazily created instance that holds the loaded cases and the box location. load rebuilds
 * the case list from cases.yml: each entry under cases, with its items subsection, becomes a Case
 * holding Gift objects. It then reads the box location from the main config, and setBoxLocation
 * writes it back in the same space-separated form. The order of cases in the config drives the
 * previous/next browsing.
 */
package ru.lannoren.watermoneybox.managers;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

import ru.lannoren.watermoneybox.Main;
import ru.lannoren.watermoneybox.domain.Case;
import ru.lannoren.watermoneybox.domain.Gift;
import ru.lannoren.watermoneybox.utils.Config;
import ru.lannoren.watermoneybox.utils.ItemUtils;

public class CaseManager {

    private static CaseManager instance;

    private CaseManager() {
    }

    private List<Case> cases = Lists.newArrayList();
    private Location boxLocation;

    public static CaseManager getInstance() {
        if (instance == null) {
            instance = new CaseManager();
        }
        return instance;
    }

    public void load() {
        // Clearing first makes a reload replace the cases instead of appending to them; the
        // unmodifiable view from getCases shows the new contents.
        this.cases.clear();
        FileConfiguration config = Config.get("cases.yml");
        for (String key : config.getConfigurationSection("cases").getValues(false).keySet()) {
            String name = config.getString("cases." + key + ".title");
            ItemStack icon = ItemUtils.parseItemString(config.getString("cases." + key + ".icon"));
            int price = config.getInt("cases." + key + ".price");
            int slot = config.getInt("cases." + key + ".slot");
            List<Gift> items = Lists.newArrayList();

            for (String g : config.getConfigurationSection("cases." + key + ".items").getValues(false).keySet()) {
                String display = config.getString("cases." + key + ".items." + g + ".name");
                double chance = config.getDouble("cases." + key + ".items." + g + ".chance");
                ItemStack item = ItemUtils.parseItemString(config.getString("cases." + key + ".items." + g + ".item"));
                items.add(new Gift(display, item, chance));
            }
            this.cases.add(new Case(name, icon, items, price, slot));
        }


        String strLoc = Main.config.getString("boxLocation");
        if (strLoc != null && !strLoc.trim().isEmpty()) {
            // Expected form is a world name then integer block coordinates, e.g. "world 10 64 -5".
            // Fewer than four parts leaves the previous location unchanged, and a non-integer
            // coordinate makes parseInt throw NumberFormatException.
            String[] array = strLoc.split(" ");
            if (array.length >= 4) {
                World world = Bukkit.getWorld(array[0]);
                int x = Integer.parseInt(array[1]);
                int y = Integer.parseInt(array[2]);
                int z = Integer.parseInt(array[3]);
                this.boxLocation = new Location(world, x, y, z);
            }
        }
    }

    public Location getBoxLocation() {
        return this.boxLocation;
    }

    public void setBoxLocation(Location location) {
        this.boxLocation = location;
        // Block coordinates are stored, so a fractional position is cut to its block, and the
        // string matches what load parses.
        String x = location.getWorld().getName() + " " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
        Main.config.set("boxLocation", x);
        Config.save(Main.config, "config.yml");
    }

    public List<Case> getCases() {
        return Collections.unmodifiableList(this.cases);
    }


    public Case getPreviousCase(Case caze) {
        if (this.cases.size() == 1) return this.cases.get(0);
        int index = this.cases.indexOf(caze);
        // Browsing back stops at the first case instead of wrapping around.
        if (index == 0)
            return this.cases.get(0);
        return this.cases.get(index - 1);
    }

    public Case getNextCase(Case caze) {
        if (this.cases.size() == 1) return this.cases.get(0);
        int index = this.cases.indexOf(caze);
        // Browsing forward wraps: with three cases, index 2 equals size - 1, so the first case is
        // returned.
        if (index >= this.cases.size() - 1)
            return this.cases.get(0);
        return this.cases.get(index + 1);
    }

}
