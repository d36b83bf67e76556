// Stand-in for Bukkit's EquipmentSlot: the hand an action was made with, and the armour slots.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
