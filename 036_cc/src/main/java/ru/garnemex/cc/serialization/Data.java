/*
 * Holds shared backpack state, mapping each id to an inventory and to a level. last_id starts at
 * 0.
 */
package ru.garnemex.cc.serialization;

import java.util.HashMap;

import org.bukkit.inventory.Inventory;

public class Data {



    public Integer last_id;
    public HashMap<Integer, Inventory> backpacks = new HashMap<>();
    public HashMap<Integer, Integer> lvl = new HashMap<>();



    public Data(){
        last_id = 0;
    }



    public void setLast_id(Integer last_id) {
        this.last_id = last_id;
    }


    public HashMap<Integer, Inventory> getBackpacks() {
        return backpacks;
    }
    public HashMap<Integer, Integer> getLvl() {
        return lvl;
    }
}
