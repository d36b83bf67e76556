// Stand-in for WorldEdit's Operations: runs an operation to its end.
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

public final class Operations {
    private Operations() {}

    public static void complete(Operation operation) throws WorldEditException {
        while (operation != null) operation = operation.resume();
    }
}
