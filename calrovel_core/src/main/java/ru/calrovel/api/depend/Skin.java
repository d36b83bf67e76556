package ru.calrovel.api.depend;

/**
 * A player skin as the game signs it: the Base64 texture value and its signature.
 */
public class Skin {

    private final String value;
    private final String signature;

    private Skin(String value, String signature) {
        this.value = value;
        this.signature = signature;
    }

    public static Skin createSkin(String value, String signature) {
        return new Skin(value, signature);
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }
}
