/*
 * Declares an empty class with no members or behaviour.
 */
package me.selvebex.fireitems.items;

public class ItemAction {
}
