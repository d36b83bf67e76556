// Stand-in for the game's NBT value: the base of compounds and lists kept in an item's tag.
package net.minecraft.server.v1_12_R1;

public abstract class NBTBase implements Cloneable {
    @Override
    public abstract NBTBase clone();
}
