// Stand-in for WorldEdit's ClipboardReader: reads a Sponge schematic (gzipped NBT) with adventure-nbt: Width, Height,
// Length, Offset, the Palette of block names and the BlockData indexes (varints, x fastest, then z, then y), under
// "Blocks" in version 3. A block whose name Bukkit's Material does not know is read as stone.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.Material;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;

public class ClipboardReader implements Closeable {
    private final InputStream in;

    public ClipboardReader(InputStream in) { this.in = in; }

    public Clipboard read() throws IOException {
        CompoundBinaryTag root = BinaryTagIO.unlimitedReader().read(in, BinaryTagIO.Compression.GZIP);
        CompoundBinaryTag s = root.keySet().contains("Schematic") ? root.getCompound("Schematic") : root;
        CompoundBinaryTag blocks = s.keySet().contains("Blocks") ? s.getCompound("Blocks") : s;
        int width = s.getShort("Width"), length = s.getShort("Length");
        int[] offset = s.getIntArray("Offset");
        Map<Integer, Material> palette = new HashMap<>();
        CompoundBinaryTag p = blocks.getCompound("Palette");
        for (String name : p.keySet()) {
            Material m = Material.matchMaterial(name.replaceFirst("\\[.*", ""));
            palette.put(p.getInt(name), m == null ? Material.STONE : m);
        }
        byte[] data = blocks.keySet().contains("Data") ? blocks.getByteArray("Data") : blocks.getByteArray("BlockData");
        Clipboard clipboard = new Clipboard();
        for (int i = 0, index = 0; i < data.length; index++) {
            int value = 0, shift = 0;
            do value |= (data[i] & 0x7F) << shift; while ((data[i++] & 0x80) != 0 && (shift += 7) < 32);
            int x = index % width, z = index / width % length, y = index / (width * length);
            clipboard.setBlock(BlockVector3.at(x + offset[0], y + offset[1], z + offset[2]), palette.get(value));
        }
        return clipboard;
    }

    @Override
    public void close() throws IOException { in.close(); }
}
