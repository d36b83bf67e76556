/*
 * The two box opening animations selectable per box in config.
 */
package ru.calrovel.boxes.api;

public enum AnimationType {
    ROUND, LASTCRAFT
}
