package ru.calrovel.api.inventory.action;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * What clicking an item of a core menu does.
 */
public interface ClickAction {

    void onClick(Player player, ClickType clickType, int slot);
}
