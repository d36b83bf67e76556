// Stand-in for Bukkit's WorldCreator: the name, environment and generator of a world to load or create.
package org.bukkit;

public class WorldCreator {
    private final String name;
    private World.Environment environment = World.Environment.NORMAL;

    public WorldCreator(String name) { this.name = name; }

    public static WorldCreator name(String name) { return new WorldCreator(name); }

    public String name() { return name; }

    public WorldCreator environment(World.Environment environment) {
        this.environment = environment;
        return this;
    }

    public World.Environment environment() { return environment; }

    public World createWorld() { return Bukkit.createWorld(this); }

    private org.bukkit.generator.ChunkGenerator generator;

    public WorldCreator generator(org.bukkit.generator.ChunkGenerator generator) {
        this.generator = generator;
        return this;
    }

    public org.bukkit.generator.ChunkGenerator generator() { return generator; }
}
