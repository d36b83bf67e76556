// Stand-in for WorldEdit's ClipboardFormat: the schematic formats the stand-in reads (Sponge's, versions 2 and 3).
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.InputStream;

public enum ClipboardFormat {
    SPONGE_SCHEMATIC;

    public ClipboardReader getReader(InputStream inputStream) { return new ClipboardReader(inputStream); }
}
