/*
 * Builds one trade offer from the config entries under "items.<key>", holding its display name,
 * material, amount and sell price. Calling sell() lowers the price by a fifth, but only while it
 * is 100 or more.
 */
package ru.garnemex.cc.reseller;

import org.bukkit.Material;

import ru.garnemex.cc.tools.Utils;

public class Item
{

    private String name;
    private Material material;
    private Integer amont;
    private Integer sell;

    public Item(String item) {
        setName(Utils.getString("items." + item + ".name"));
        setAmont(Utils.getInt("items." + item + ".amont"));
        // The config value is upper-cased before Material.valueOf, so "diamond" resolves to
        // DIAMOND. An unknown name throws IllegalArgumentException.
        setMaterial(Material.valueOf(Utils.getString("items." + item + ".material").toUpperCase()));
        setSell(Utils.getInt("items." + item + ".sell"));
    }

    public void sell() {
        // Prices under 100 stay fixed. For example, 99 stays 99.
        if (getSell() < 100) return;
        // The cast truncates the result. For example, 250 becomes 200, 125 becomes 100, and 101
        // becomes 80.
        setSell((int) (getSell() * 0.8));
    }

    public void setName(String name) { this.name = name; }

    public void setMaterial(Material material) { this.material = material; }

    public void setAmont(Integer amont) { this.amont = amont; }

    public void setSell(Integer sell) { this.sell = sell; }

    public String getName() { return name; }

    public Material getMaterial() { return material; }

    public Integer getAmont() { return amont; }

    public Integer getSell() { return sell; }

}
