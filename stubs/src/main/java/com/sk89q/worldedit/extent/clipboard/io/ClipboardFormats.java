// Stand-in for WorldEdit's ClipboardFormats: the format of a schematic file, by its name (.schem: Sponge's).
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.File;

public final class ClipboardFormats {
    private ClipboardFormats() {}

    public static ClipboardFormat findByFile(File file) { return file.getName().endsWith(".schem") ? ClipboardFormat.SPONGE_SCHEMATIC : null; }
}
