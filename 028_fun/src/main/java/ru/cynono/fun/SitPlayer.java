package ru.cynono.fun;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.cynono.fun.tasks.LayTask;
import ru.cynono.fun.tasks.RotateSeatTask;
import ru.cynono.fun.utils.Utils;

/**
 * A player's sitting and laying, kept in the plugin's seat and laying maps under the player's
 * UUID, so any SitPlayer made for the same player sees the same state.
 */
public class SitPlayer {
    private static RotateSeatTask rotateSeatTask;
    private Player player;
    private Funny main;

    public SitPlayer(Player player) {
        this.player = player;
        this.main = JavaPlugin.getPlugin(Funny.class);
    }

    public Player getBukkitPlayer() {
        return player;
    }

    public boolean isSitting() {
        return main.getSeats().containsKey(player.getUniqueId());
    }

    /**
     * Sitting puts the player on an invisible armor stand just below its feet; the stand turns
     * with its rider (RotateSeatTask, started with the first seat). Standing up removes the stand.
     */
    public void setSitting(boolean sitting) {
        if (sitting) {
            ArmorStand seat = player.getWorld().spawn(player.getLocation().subtract(0, 1.7, 0), ArmorStand.class);
            seat.setVisible(false);
            seat.setGravity(false);
            seat.setPassenger(player);
            main.getSeats().put(player.getUniqueId(), seat);
            if (rotateSeatTask == null) rotateSeatTask = new RotateSeatTask(main);
        } else {
            ArmorStand seat = main.getSeats().remove(player.getUniqueId());
            if (seat == null) return;
            seat.eject();
            seat.remove();
        }
    }

    public boolean isLaying() {
        return main.getLaying().containsKey(player.getUniqueId());
    }

    /**
     * Laying shows a bed at the player's feet to the players near it and holds the player there
     * (LayTask, every tick); getting up cancels the task, which takes the bed away.
     */
    public void setLaying(boolean laying) {
        if (laying) {
            Location bedLocation = player.getLocation().getBlock().getLocation();
            LayTask layTask = new LayTask(player, bedLocation);
            main.getLaying().put(player.getUniqueId(), layTask);
            layTask.runTaskTimer(main, 0, 1);
        } else {
            LayTask layTask = main.getLaying().remove(player.getUniqueId());
            if (layTask != null) layTask.cancel();
        }
    }

    /**
     * Sends a server packet to this player through its connection.
     */
    public void sendPacket(Object packet) {
        try {
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            Object connection = handle.getClass().getField("playerConnection").get(handle);
            connection.getClass().getMethod("sendPacket", Utils.getNMSClass("Packet")).invoke(connection, packet);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
