/*
 * Keeps a per-player record in a static list, holding the player who sent this one a pending
 * request plus a target field. getSexPlayer looks an entry up by player name, appending one when
 * none exists, and returns the stored entry.
 */
package ru.cynono.fun;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class SexPlayer {
    private Player player;
    private Player target;
    private Player request;
    private static ArrayList<SexPlayer> sexPlayers;

    private static ArrayList<SexPlayer> getSexPlayers(){
        return sexPlayers == null ? sexPlayers = new ArrayList<SexPlayer>() : sexPlayers;
    }

    public SexPlayer(Player player){
        this.player = player;
    }

    public Player getPlayer(){
        return player;
    }

    public Player getRequest() {
        return request;
    }

    /**
     * A null value means no request is pending, and setting a value replaces whatever was stored.
     */
    public void setRequest(Player request) {
        this.request = request;
    }

    public Player getTarget() {
        return target;
    }

    public void setTarget(Player target) {
        this.target = target;
    }

    public static SexPlayer getSexPlayer(Player player){
        SexPlayer target = getSexPlayers().stream().filter(x -> x.getPlayer().getName().equals(player.getName())).findAny().orElse(null);
        if(target == null) sexPlayers.add(new SexPlayer(player));

        return getSexPlayers().stream().filter(x -> x.getPlayer().getName().equals(player.getName())).findAny().orElse(null);
    }

}
