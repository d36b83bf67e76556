// Stand-in for WorldEdit 7's entry point: where edit sessions come from.
package com.sk89q.worldedit;

public final class WorldEdit {
    private static final WorldEdit INSTANCE = new WorldEdit();
    private final EditSessionFactory editSessionFactory = new EditSessionFactory();

    public static WorldEdit getInstance() { return INSTANCE; }

    public EditSessionFactory getEditSessionFactory() { return editSessionFactory; }
}
