package ru.calrovel.api.depend;

/**
 * Which button a player clicks an NPC with.
 */
public enum ClickType {
    LEFT, RIGHT
}
