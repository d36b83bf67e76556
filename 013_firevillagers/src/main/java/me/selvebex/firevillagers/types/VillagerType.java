/*
 * Holds one instance per villager type, built when the enum first initializes, so each reads its
 * config section at that moment.
 */
package me.selvebex.firevillagers.types;

public enum VillagerType {
    BUTCHER(new ButcherVillagerType("butcher")),
    CHEMIST(new ChemistVillagerType("chemist")),
    FIREGHOST(new FireghostVillagerType("fireghost"));
    
    final AbstractVillagerType type;

    VillagerType(AbstractVillagerType type) {
        this.type = type;
    }

    public AbstractVillagerType getType() {
        return this.type;
    }
}
