package ru.cynono.fun.tasks;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

import ru.cynono.fun.Funny;

/**
 * Starts itself on creation and runs on the main thread every tick with no delay, as the seats and
 * the entities are the server's.
 */
public class RotateSeatTask extends BukkitRunnable {
    private Funny main;

    public RotateSeatTask(Funny main) {
        this.main = main;
        runTaskTimer(main, 0, 1);
    }

    @Override
    public void run() {
        for(ArmorStand armorstand : main.getSeats().values()) {
            try {
                // Turn the seat to match the yaw of its passenger
                Object entityArmorstand = armorstand.getClass().getMethod("getHandle").invoke(armorstand);
                Field yaw = entityArmorstand.getClass().getField("yaw");
                yaw.set(entityArmorstand, armorstand.getPassenger().getLocation().getYaw());
            } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | SecurityException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }
}
