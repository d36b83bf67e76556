// Stand-in for the game's resource key ("minecraft:zombie"): a namespace and a path.
package net.minecraft.server.v1_12_R1;

public class MinecraftKey {
    private final String namespace;
    private final String path;

    public MinecraftKey(String key) {
        int colon = key.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : key.substring(0, colon);
        this.path = key.substring(colon + 1).toLowerCase();
    }

    public String getKey() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
