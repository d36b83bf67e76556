// Stand-in for WorldEdit 7's EditSessionFactory: makes an edit session on a world.
package com.sk89q.worldedit;

import com.sk89q.worldedit.world.World;

public class EditSessionFactory {
    /** maxBlocks -1: no limit (the stand-in sets none either way). */
    public EditSession getEditSession(World world, int maxBlocks) { return new EditSession(world); }
}
