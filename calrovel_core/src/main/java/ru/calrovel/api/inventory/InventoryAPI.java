/*
 * Hands out new core menus of the given title and rows, each a separate GInventory.
 */
package ru.calrovel.api.inventory;

import ru.calrovel.api.inventory.type.GInventory;

/**
 * Makes core menus.
 */
public class InventoryAPI {

    public GInventory createInventory(String title, int rows) {
        return new GInventory(title, rows);
    }
}
