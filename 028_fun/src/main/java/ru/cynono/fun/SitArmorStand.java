/*
 * Wraps an armor stand and reports whether it is one of the plugin's seats by searching the values
 * of the shared seats map.
 */
package ru.cynono.fun;

import org.bukkit.entity.ArmorStand;
import org.bukkit.plugin.java.JavaPlugin;

public class SitArmorStand {
    private Funny main;
    private ArmorStand armorstand;

    public SitArmorStand(ArmorStand armorStand) {
        this.armorstand = armorStand;
        this.main = JavaPlugin.getPlugin(Funny.class);
    }

    public boolean isSeat(){
        return main.getSeats().containsValue(armorstand);
    }

    public ArmorStand getBukkitArmorStand(){
        return armorstand;
    }
}
