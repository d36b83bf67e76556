/*
 * Keeps a list of title strings for each player, keyed by the player's UUID, in a Serializable
 * object whose map can be replaced whole through setBox. Each addTitle call appends a title and
 * then passes the whole object to Serialization.toFile.
 */
package ru.garnemex.cc.serialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Data implements Serializable {

    public Data() { }

    public HashMap<UUID,ArrayList<String>> box = new HashMap<>();

    public void setBox(HashMap<UUID, ArrayList<String>> box) {
        this.box = box;
    }
    public HashMap<UUID, ArrayList<String>> getBox() {
        return box;
    }

    /**
     * A known player gets the stored list itself, so changes to it alter the map; an unknown
     * player gets a new empty list that is never stored.
     */
    public ArrayList<String> getTitles(Player player){
        if (getBox().containsKey(player.getUniqueId())) {
            ArrayList<String> box = getBox().get(player.getUniqueId());
            return box;
        }
        else {
            ArrayList<String> box = new ArrayList<>();
            return box;
        }
    }
    public boolean hasTitles(Player player){
        return getBox().containsKey(player.getUniqueId());
    }
    public void addTitle(Player player,String title){
        // The player's list is created on first use; duplicates are kept, so adding the same title
        // twice stores it twice.
        if (getBox().get(player.getUniqueId()) == null){
            this.box.put(player.getUniqueId(), new ArrayList<>());
        }
        this.getBox().get(player.getUniqueId()).add(title);
        Serialization.toFile(this.get());
    }
    public Data get(){
        return this;
    }
}
