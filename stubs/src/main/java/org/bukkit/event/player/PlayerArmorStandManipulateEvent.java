// Stand-in for Bukkit's PlayerArmorStandManipulateEvent: a player right-clicks an armor stand (to take or put an
// item on it).
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerArmorStandManipulateEvent extends PlayerInteractEntityEvent {
    public PlayerArmorStandManipulateEvent(Player who, ArmorStand clicked, EquipmentSlot hand) { super(who, clicked, hand); }

    @Override
    public ArmorStand getRightClicked() { return (ArmorStand) clickedEntity; }
}
