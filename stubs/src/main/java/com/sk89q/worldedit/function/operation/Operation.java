// Stand-in for WorldEdit's Operation: work done in steps; resume does the next and returns what is left, or null.
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

public interface Operation {
    Operation resume() throws WorldEditException;
}
