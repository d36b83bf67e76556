// Stand-in for WorldEdit's WorldEditException: an edit that could not be made.
package com.sk89q.worldedit;

public class WorldEditException extends Exception {
    public WorldEditException(String message) { super(message); }
}
