package ru.cynono.effect.utils;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps a string in an item's text where the player does not see it: each hex digit of its UTF-8 bytes stands behind
 * a colour sign, between two resets that mark its start and end.
 */
public final class HiddenStringUtils {

    private static final String MARK = "§r";
    private static final Pattern HIDDEN = Pattern.compile("§r((?:§[0-9a-f]§[0-9a-f])+)§r");

    public static String encodeString(String hidden) {
        StringBuilder text = new StringBuilder(MARK);
        for (byte b : hidden.getBytes(StandardCharsets.UTF_8)) {
            text.append('§').append(Character.forDigit((b >> 4) & 15, 16)).append('§').append(Character.forDigit(b & 15, 16));
        }
        return text.append(MARK).toString();
    }

    /**
     * The string hidden in the text, or null when it holds none.
     */
    public static String extractHiddenString(String text) {
        Matcher matcher = HIDDEN.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        String hex = matcher.group(1).replace("§", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private HiddenStringUtils() {
    }
}
