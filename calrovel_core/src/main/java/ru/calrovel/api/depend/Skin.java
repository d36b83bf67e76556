package ru.calrovel.api.depend;

/**
 * A player skin as the game signs it: the Base64 texture value (its signature is given, not kept).
 */
public class Skin {

    private final String value;

    private Skin(String value) {
        this.value = value;
    }

    public static Skin createSkin(String value, String signature) {
        return new Skin(value);
    }

    public String getValue() {
        return value;
    }
}
