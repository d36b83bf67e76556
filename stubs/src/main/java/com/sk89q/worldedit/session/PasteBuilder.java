// Stand-in for WorldEdit's PasteBuilder: pastes a clipboard with its origin at a place, air included unless ignored.
package com.sk89q.worldedit.session;

import org.bukkit.Bukkit;
import org.bukkit.Material;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.math.BlockVector3;

public class PasteBuilder {
    private final Clipboard clipboard;
    private final EditSession target;
    private BlockVector3 to = BlockVector3.at(0, 0, 0);
    private boolean ignoreAirBlocks;

    PasteBuilder(Clipboard clipboard, EditSession target) {
        this.clipboard = clipboard;
        this.target = target;
    }

    public PasteBuilder to(BlockVector3 to) {
        this.to = to;
        return this;
    }

    public PasteBuilder ignoreAirBlocks(boolean ignoreAirBlocks) {
        this.ignoreAirBlocks = ignoreAirBlocks;
        return this;
    }

    public Operation build() {
        return () -> {
            int n = 0;
            for (var e : clipboard.getBlocks().entrySet()) {
                if (ignoreAirBlocks && e.getValue() == Material.AIR) continue;
                target.setBlock(to.add(e.getKey()), e.getValue());
                n++;
            }
            // Logs the block count and place of every paste, which WorldEdit's paste does not.
            Bukkit.getLogger().info("WorldEdit pastes " + n + " blocks at " + target.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
            return null;
        };
    }
}
