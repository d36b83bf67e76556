// Stand-in for the server's villager. Its profession shows in its clothes, so a change prints as what the players
// around see: "[world] VILLAGER #ID is a BUTCHER".
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

public class CraftVillager extends CraftLivingEntity implements Villager {
    private Profession profession = Profession.FARMER;

    public CraftVillager(CraftServer server, Location location) { super(server, EntityType.VILLAGER, location, 20); }

    @Override
    public Profession getProfession() { return profession; }

    @Override
    public void setProfession(Profession profession) {
        this.profession = profession;
        server.print("[" + getWorld().getName() + "] " + this + " is a " + profession);
    }
}
