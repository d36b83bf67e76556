/*
 * Tracks which players wear rainbow armour; addPlayer starts an Armor task that shares this list,
 * and removePlayer only drops the player, leaving that task to clear the armour itself.
 */
package ua.dallenor.core;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;

import org.bukkit.entity.Player;

@AllArgsConstructor
@Builder
public class RainBow {

    private List<Player> players;
    private Core plugin;

    public void addPlayer(Player player) {
        players.add(player);
        new Armor(player, players, 0, 0, 255, 0, 0, 0, 0, 0, 0).runTaskTimer(plugin, 0, 2);
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }

    public boolean isArmor(Player player) {
        return players.contains(player);
    }
    
}
