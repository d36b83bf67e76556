/*
 * Armor pieces an effect can go on; `NOT` means none chosen.
 */
package ru.cynono.inventory.impl.type;

public enum Armor {
    HELMET,
    CHESTPLACE,
    LEGGINGS,
    BOOTS,
    NOT;
}
