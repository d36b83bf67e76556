package ru.calrovel.boxes.data;

import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

import ru.calrovel.boxes.Boxes;
import ru.calrovel.boxes.api.AnimationType;
import ru.calrovel.boxes.api.BoxAPI;
import ru.calrovel.boxes.api.BoxItem;
import ru.calrovel.boxes.api.DirectionType;
import ru.calrovel.structure.gamer.Gamer;

/**
 * A box place: the block players open boxes at. An opening shows the box's items one after another on a stand over
 * the block, moving in the plane of the box's direction (round: on a circle; lastcraft: sliding in to the middle),
 * and stops on the item won, drawn by the items' chances; then its reward is given.
 */
public class Box {

    private static final int FRAMES = 10;
    private static final long FRAME_TICKS = 4L;
    private static final Random RANDOM = new Random();

    /**
     * The openings running now, each until its reward is given; cancelling one stops it without a reward.
     */
    private static final Collection<Future<?>> ACTIVE_THREADS = ConcurrentHashMap.newKeySet();

    private final Location location;
    private final DirectionType directionType;
    private final Collection<String> playersOpenGui = ConcurrentHashMap.newKeySet();
    private volatile boolean open;

    public Box(Location location, DirectionType directionType) {
        this.location = location;
        this.directionType = directionType;
    }

    public Block getBlock() {
        return location.getBlock();
    }

    /**
     * The names of the players who have this box's menu open.
     */
    public Collection<String> getPlayersOpenGui() {
        return playersOpenGui;
    }

    /**
     * True while an opening runs.
     */
    public boolean isOpen() {
        return open;
    }

    public static Collection<Future<?>> getActiveThreads() {
        return ACTIVE_THREADS;
    }

    public void open(Gamer gamer, String boxName) {
        List<BoxItem> items = BoxAPI.getBoxManager().getItemManager().getItems(boxName);
        AnimationType animationType = BoxAPI.getBoxManager().getAnimationType(boxName);
        BoxItem prize = draw(items);
        open = true;
        Location center = getBlock().getLocation().add(0.5, 1, 0.5);
        ArmorStand stand = center.getWorld().spawn(center, ArmorStand.class);
        stand.setVisible(false);
        stand.setGravity(false);
        CompletableFuture<Void> thread = new CompletableFuture<>();
        ACTIVE_THREADS.add(thread);
        new BukkitRunnable() {
            private int frame;

            @Override
            public void run() {
                if (thread.isCancelled() || frame == FRAMES) {
                    cancel();
                    stand.remove();
                    ACTIVE_THREADS.remove(thread);
                    open = false;
                    if (thread.complete(null)) prize.onReward(gamer);
                    return;
                }
                BoxItem shown = ++frame == FRAMES ? prize : draw(items);
                stand.teleport(place(center, animationType, frame));
                stand.setHelmet(shown.getIcon());
                stand.setCustomName(shown.getName());
                stand.setCustomNameVisible(true);
            }
        }.runTaskTimer(Boxes.getInstance(), 0L, FRAME_TICKS);
    }

    /**
     * Where the stand is at that frame, from the middle over the block; the last frame is the middle itself.
     */
    private Location place(Location center, AnimationType animationType, int frame) {
        double along;
        double up;
        if (animationType == AnimationType.ROUND) {
            double angle = (FRAMES - frame) * Math.PI / 4;
            along = Math.sin(angle);
            up = 1 - Math.cos(angle);
        } else {
            along = (FRAMES - frame) * 0.25;
            up = 0;
        }
        return directionType == DirectionType.X ? center.clone().add(along, up, 0) : center.clone().add(0, up, along);
    }

    private static BoxItem draw(List<BoxItem> items) {
        int roll = RANDOM.nextInt(items.stream().mapToInt(BoxItem::getChance).sum());
        for (BoxItem item : items) {
            roll -= item.getChance();
            if (roll < 0) return item;
        }
        return items.get(items.size() - 1);
    }
}
