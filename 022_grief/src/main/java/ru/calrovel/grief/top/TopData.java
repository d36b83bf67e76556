/*
 * Holds one leaderboard row: the top it belongs to, the player, the formatted score text and its
 * position. The display name, the player's group tag prefix followed by the name, and the player's
 * head item are both computed once in the constructor, so later group changes are not reflected
 * and the getters only return stored values.
 */
package ru.calrovel.grief.top;

import org.bukkit.inventory.ItemStack;

import ru.calrovel.api.tops.armorstand.StandTopData;
import ru.calrovel.api.tops.armorstand.Top;
import ru.calrovel.api.util.Head;
import ru.calrovel.structure.gamer.constants.Group;

public class TopData implements StandTopData {

    private final Top top;
    private final String displayName, playerName, topString;
    private final int position;
    private final ItemStack head;

    public TopData(Top top, String playerName, String topString, int position) {
        this.top = top;
        this.playerName = playerName;
        this.topString = topString;
        this.position = position;
        this.displayName = Group.getPlayerGroup(playerName).getTagPrefix() + playerName;
        this.head = Head.getHeadByName(playerName);
    }

    @Override
    public Top getTop() {
        return this.top;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public String getPlayerName() {
        return this.playerName;
    }

    @Override
    public String getTopString() {
        return this.topString;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public ItemStack getHead() {
        return this.head;
    }
}
