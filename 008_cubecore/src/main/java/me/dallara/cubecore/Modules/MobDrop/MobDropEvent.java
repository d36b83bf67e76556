/*
 * Adds a random bonus item to the drops of any entity that dies in the world named "qvantum".
 * Deaths in other worlds, or any death while that world is not loaded, are left untouched.
 */
package me.dallara.cubecore.Modules.MobDrop;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class MobDropEvent implements Listener {

    @EventHandler
    public void onDeath(EntityDeathEvent e){
        if(!e.getEntity().getWorld().equals(Bukkit.getWorld("qvantum"))){ return;}
        // c is uniform over 1 to 29, and only values 1 to 5 add an item, so each listed item has a
        // 1 in 29 chance and a death gets an extra drop 5 times in 29.
        int c = new Random().nextInt(29) + 1;
        if(c==1){
            e.getDrops().add(new ItemStack(Material.TOTEM));
        }
        if(c==2){
            e.getDrops().add(new ItemStack(Material.ELYTRA));
        }
        if(c==3){
            e.getDrops().add(new ItemStack(Material.EXP_BOTTLE));
        }
        if(c==4){
            e.getDrops().add(new ItemStack(Material.GOLDEN_APPLE));
        }
        if(c==5){
            e.getDrops().add(new ItemStack(Material.END_CRYSTAL));
        }
    }
}
