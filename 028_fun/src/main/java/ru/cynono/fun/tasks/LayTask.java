/*
 * Keeps a player shown lying in a bed that exists only on the clients of nearby players. The
 * constructor builds a bed packet by reflection and picks a view range. Each run sends the fake
 * bed block and that packet once to every other player in the same world who comes within range.
 * It forgets players who leave that range or the world, so they receive the bed again when they
 * return. It also pulls the lying player back to the spot where laying began. Cancelling restores
 * the real block for everyone and clears the record.
 */
package ru.cynono.fun.tasks;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.spigotmc.TrackingRange;

import ru.cynono.fun.Funny;
import ru.cynono.fun.SitPlayer;
import ru.cynono.fun.utils.NMS;
import ru.cynono.fun.utils.Utils;

public class LayTask extends BukkitRunnable {
    private Player player;
    /**
     * UUIDs of players who have already been sent the bed block and packet, so run sends them only
     * once per stay in range.
     */
    private ArrayList<UUID> loadedPlayers = new ArrayList<>();
    private Location bedLocation, layLocation;
    private Object packetPlayOutBed;
    private int range;

    public LayTask(Player player, Location bedLocation) {
        this.player = player;
        this.range = 48;
        this.bedLocation = bedLocation;
        // The position at creation, which run treats as the fixed lying spot.
        this.layLocation = player.getLocation();
        try {
            Object blockPosition = new NMS("BlockPosition").getConstructor(double.class, double.class, double.class).newInstance(bedLocation.getX(), bedLocation.getY(), bedLocation.getZ());
            // Here getMethod invokes getHandle, so the packet is built from the server-side player
            // entity and the bed position.
            this.packetPlayOutBed = new NMS("PacketPlayOutBed").getConstructor(Utils.getNMSClass("EntityHuman"), blockPosition.getClass()).newInstance(new NMS(player).getMethod("getHandle"), blockPosition);
            // Use the server's entity tracking range when Spigot provides it
            try {
                // Asks Spigot's TrackingRange for this entity's tracking range, passing 48 as the
                // fallback.
                range = (int) TrackingRange.class.getMethod("getEntityTrackingRange", Utils.getNMSClass("Entity"), int.class).invoke(TrackingRange.class, new NMS(player).getMethod("getHandle"), 48);
            } catch (NoClassDefFoundError e) {
                // Without the Spigot class, the default of 48 is kept.
                range = 48;
            }
        } catch (SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Shrinks the range by five, so the default of 48 gives 43 blocks.
        range -= 5;
    }

    @Override
    public void run() {
        for (Player all : Bukkit.getOnlinePlayers()) {
            // Worlds are compared first because Location.distance throws when the two locations
            // are in different worlds.
            if(!all.getWorld().getName().equals(player.getWorld().getName()))continue;
            // The distance is truncated to whole blocks, so 43.9 counts as 43 and falls within a
            // range of 43.
            int distance = (int)all.getLocation().distance(player.getLocation());
            if(distance<=range && all!=player){
                if(loadedPlayers.contains(all.getUniqueId()))continue;
                loadPlayer(all);
                continue;
            }
            // This player is out of range, so dropping them means the bed is sent again if they
            // come back.
            if(!loadedPlayers.contains(all.getUniqueId()))continue;
            loadedPlayers.remove(all.getUniqueId());
        }
        // The loop walks backwards so that removing an entry does not skip the next one. It
        // catches players who went offline or changed world, whom the loop above never reaches.
        for(int i = loadedPlayers.size() - 1 ; i >= 0 ; i--) {
            Player p = Bukkit.getPlayer(loadedPlayers.get(i));
            if (p == null || !p.getWorld().getName().equals(player.getWorld().getName()))
                loadedPlayers.remove(loadedPlayers.get(i));
        }
        Location location = player.getLocation();
        double x = location.getX(), ax = layLocation.getX(), y = location.getY(), ay = layLocation.getY(), z = location.getZ(), az = layLocation.getZ();
        // Any change in x, y or z, however small, triggers a snap-back; turning the head alone
        // does not.
        if(x != ax || y != ay || z != az){
            // Copying the current yaw and pitch means the snap-back moves the player without
            // turning their view.
            layLocation.setYaw(location.getYaw());
            layLocation.setPitch(location.getPitch());
            // The teleport runs as a separate task on the server's main thread.
            new BukkitRunnable() {
                @Override
                public void run() {
                    player.teleport(layLocation);
                    // If the player is off the ground after being put back, laying ends.
                    if (!player.isOnGround())
                        new SitPlayer(player).setLaying(false);
                }
            }.runTask(JavaPlugin.getPlugin(Funny.class));

        }
    }

    @Override
    public synchronized void cancel() throws IllegalStateException {
        super.cancel();
        for(Player all : Bukkit.getOnlinePlayers()) {
            // Sends each online player the block that really stands at the bed location, replacing
            // the fake bed.
            all.sendBlockChange(bedLocation, bedLocation.getBlock().getType(), bedLocation.getBlock().getData());
            if(all.canSee(player)) {
                // Hiding and then showing the player makes each viewer receive the player entity
                // afresh, without the bed pose from the packet.
                all.hidePlayer(player);
                all.showPlayer(player);
            }
        }
        loadedPlayers.clear();
    }

    public void loadPlayer(Player p) {
        loadedPlayers.add(p.getUniqueId());
        // The bed's direction data comes from getBedDirectionData; an unmatched facing gives -1,
        // which is sent as the byte -1.
        p.sendBlockChange(bedLocation, Material.BED_BLOCK, (byte) getBedDirectionData());
        SitPlayer sitPlayer = new SitPlayer(p);
        sitPlayer.sendPacket(packetPlayOutBed);
    }

    public Block getBedBlock(){
        // Returns the server's own block at the bed spot, not the fake bed that clients see.
        return bedLocation.getBlock();
    }

    /**
     * Maps the player's facing from Utils.getBlockFace to a bed data value, so EAST gives 3; any
     * other face gives -1.
     */
    private int getBedDirectionData(){
        BlockFace bf = Utils.getBlockFace(player);
        switch(bf){
            case NORTH: return 2;
            case EAST: return 3;
            case SOUTH: return 0;
            case WEST: return 1;
            default: return -1;
        }
    }
}
