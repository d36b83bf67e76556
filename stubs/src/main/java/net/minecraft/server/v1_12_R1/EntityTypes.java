// Stand-in for the game's entity registry: the name an entity kind goes by in the language files, made from its
// key ("armor_stand" is "ArmorStand"), as in "entity.ArmorStand.name".
package net.minecraft.server.v1_12_R1;

public class EntityTypes {
    public static String a(MinecraftKey key) {
        StringBuilder name = new StringBuilder();
        for (String word : key.getKey().split("_")) name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return name.toString();
    }
}
