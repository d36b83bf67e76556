/*
 * Keeps a click counter per player in a static list. getPopItPlayer finds the entry whose player
 * name matches, appends a new entry with zero clicks when none exists, then searches again, so the
 * entry it returns is the stored one.
 */
package ru.cynono.fun;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class PopItPlayer {
    private int click;
    private Player player;
    private static ArrayList<PopItPlayer> popItPlayers;

    public PopItPlayer(Player player){
        this.player = player;
    }

    public void addClick(){
        click+=1;
    }

    public int getClick(){
        return click;
    }

    public void setClick(int click){
        this.click = click;
    }

    private static ArrayList<PopItPlayer> getPopItPlayers(){
        return popItPlayers == null ? popItPlayers = new ArrayList<>() : popItPlayers;
    }

    public Player getPlayer(){
        return this.player;
    }

    public static PopItPlayer getPopItPlayer(Player player){
        // Matching is by name rather than by the Player object, so a player who rejoins gets back
        // the same entry and click count.
        PopItPlayer target = getPopItPlayers().stream().filter(x -> x.getPlayer().getName().equals(player.getName())).findAny().orElse(null);
        if(target == null) getPopItPlayers().add(new PopItPlayer(player));

        return getPopItPlayers().stream().filter(x -> x.getPlayer().getName().equals(player.getName())).findAny().orElse(null);
    }


}
