/*
 * Payment sources for a purchase; `NOT` means none chosen.
 */
package ru.cynono.inventory.impl.type;

public enum Currency {
    RUBLES,
    COINS,
    NOT;
}
