/*
 * Axis a placed box faces, taken from each location entry's suffix.
 */
package ru.calrovel.boxes.api;

public enum DirectionType {
    X, Z
}
