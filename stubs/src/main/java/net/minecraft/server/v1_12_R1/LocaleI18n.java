// Stand-in for the server's language table (English): an entity's name, "entity.ArmorStand.name" is "Armor Stand";
// a key it has no text for comes back as it is.
package net.minecraft.server.v1_12_R1;

public class LocaleI18n {
    public static String get(String key) {
        if (!key.startsWith("entity.") || !key.endsWith(".name")) return key;
        return key.substring(7, key.length() - 5).replaceAll("(?<=[a-z])(?=[A-Z])", " ");
    }
}
