// Stand-in for the game's "use bed" packet: the client shows that player lying in a bed at that place.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutBed implements Packet {
    private final EntityHuman entity;
    private final BlockPosition position;

    public PacketPlayOutBed(EntityHuman entity, BlockPosition position) {
        this.entity = entity;
        this.position = position;
    }

    @Override
    public String toString() { return "PacketPlayOutBed " + entity.getName() + " in bed at " + position; }
}
