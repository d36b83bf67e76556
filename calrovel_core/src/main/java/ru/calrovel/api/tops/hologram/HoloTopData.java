package ru.calrovel.api.tops.hologram;

/**
 * One place of a hologram top: the player's name, the text after it, and the place.
 */
public class HoloTopData {

    private final String name;
    private final String value;
    private final int position;

    public HoloTopData(String name, String value, int position) {
        this.name = name;
        this.value = value;
        this.position = position;
    }

    @Override
    public String toString() {
        return "§e" + position + ". §f" + name + " §7- " + value;
    }
}
