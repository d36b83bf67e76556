// Stand-in for the game's human entity, a player's body: the name it shows.
package net.minecraft.server.v1_12_R1;

public class EntityHuman extends Entity {
    public String name;

    public String getName() { return name; }
}
