// Stand-in for Bukkit's Villager: a villager and its profession, which its clothes show.
package org.bukkit.entity;

public interface Villager extends LivingEntity {
    enum Profession {
        NORMAL,
        FARMER,
        LIBRARIAN,
        PRIEST,
        BLACKSMITH,
        BUTCHER,
        NITWIT,
    }

    Profession getProfession();

    void setProfession(Profession profession);
}
