package ru.calrovel.api.tops.armorstand;

import org.bukkit.inventory.ItemStack;

/**
 * One place of a top shown on its stands: who stands there, with the head it wears and the text under the name.
 */
public interface StandTopData {

    Top getTop();

    String getDisplayName();

    String getPlayerName();

    String getTopString();

    int getPosition();

    ItemStack getHead();
}
