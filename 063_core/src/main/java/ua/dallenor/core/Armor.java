/*
 * Drives a repeating task that repaints one player's four leather armour pieces with a shifting
 * colour, and empties those slots once the player leaves the shared list. RainBow creates each
 * instance with the channels in b, g, r order and all six phase counters at zero, then schedules
 * it every two ticks.
 */
package ua.dallenor.core;

import java.util.List;

import lombok.Builder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

@Builder
public class Armor extends BukkitRunnable {

    private Player player;
    /**
     * Same list object that RainBow adds to and removes from; membership is checked on every run
     * and is the only thing that stops the task.
     */
    private List<Player> players;
    /**
     * Current colour channels, passed to Utils.buildRainbow in b, g, r order; RainBow starts them
     * at 0, 0, 255.
     */
    private int b;
    private int g;
    private int r;
    /**
     * Phase counters: each climbs from 0 to 18, and a phase is active while its counter is at most
     * 17, so each phase lasts 18 runs.
     */
    private int first;
    private int second;
    private int third;
    private int fourth;
    private int fifth;
    private int sixth;

    // Cycles the leather colour through six phases, each raising or lowering one channel in steps of 15
    @Override
    public void run() {
        // A player missing from the list has died, quit or been removed, so the armour slots are
        // emptied before the task cancels itself.
        if (!players.contains(player)) {
            player.getInventory().setBoots(new ItemStack(Material.AIR));
            player.getInventory().setLeggings(new ItemStack(Material.AIR));
            player.getInventory().setChestplate(new ItemStack(Material.AIR));
            player.getInventory().setHelmet(new ItemStack(Material.AIR));
            this.cancel();
            return;
        }
        if (first <= 17) {
            first++;
            // 255 / 17 is integer 15, so (first - 1) * 15 takes g from 0 on the phase's first run
            // to exactly 255 on its eighteenth.
            g = (first - 1) * (255 / 17);
            player.getInventory().setHelmet(Utils.buildRainbow(Material.LEATHER_HELMET, b, g, r));
            player.getInventory().setChestplate(Utils.buildRainbow(Material.LEATHER_CHESTPLATE, b, g, r));
            player.getInventory().setLeggings(Utils.buildRainbow(Material.LEATHER_LEGGINGS, b, g, r));
            player.getInventory().setBoots(Utils.buildRainbow(Material.LEATHER_BOOTS, b, g, r));
        } else if (second <= 17) {
            second++;
            // Counts down the same way: second 1 gives 255 and second 18 gives 0, so red fades out
            // after green has filled in.
            r = 255 - (255 / 17) * (second - 1);
            player.getInventory().setHelmet(Utils.buildRainbow(Material.LEATHER_HELMET, b, g, r));
            player.getInventory().setChestplate(Utils.buildRainbow(Material.LEATHER_CHESTPLATE, b, g, r));
            player.getInventory().setLeggings(Utils.buildRainbow(Material.LEATHER_LEGGINGS, b, g, r));
            player.getInventory().setBoots(Utils.buildRainbow(Material.LEATHER_BOOTS, b, g, r));
        } else if (third <= 17) {
            third++;
            b = (third - 1) * (255 / 17);
            player.getInventory().setHelmet(Utils.buildRainbow(Material.LEATHER_HELMET, b, g, r));
            player.getInventory().setChestplate(Utils.buildRainbow(Material.LEATHER_CHESTPLATE, b, g, r));
            player.getInventory().setLeggings(Utils.buildRainbow(Material.LEATHER_LEGGINGS, b, g, r));
            player.getInventory().setBoots(Utils.buildRainbow(Material.LEATHER_BOOTS, b, g, r));
        } else if (fourth <= 17) {
            fourth++;
            g = 255 - (255 / 17) * (fourth - 1);
            player.getInventory().setHelmet(Utils.buildRainbow(Material.LEATHER_HELMET, b, g, r));
            player.getInventory().setChestplate(Utils.buildRainbow(Material.LEATHER_CHESTPLATE, b, g, r));
            player.getInventory().setLeggings(Utils.buildRainbow(Material.LEATHER_LEGGINGS, b, g, r));
            player.getInventory().setBoots(Utils.buildRainbow(Material.LEATHER_BOOTS, b, g, r));
        } else if (fifth <= 17) {
            fifth++;
            r = (fifth - 1) * (255 / 17);
            player.getInventory().setHelmet(Utils.buildRainbow(Material.LEATHER_HELMET, b, g, r));
            player.getInventory().setChestplate(Utils.buildRainbow(Material.LEATHER_CHESTPLATE, b, g, r));
            player.getInventory().setLeggings(Utils.buildRainbow(Material.LEATHER_LEGGINGS, b, g, r));
            player.getInventory().setBoots(Utils.buildRainbow(Material.LEATHER_BOOTS, b, g, r));
        } else if (sixth <= 17) {
            sixth++;
            b = 255 - (255 / 17) * (sixth - 1);
            player.getInventory().setHelmet(Utils.buildRainbow(Material.LEATHER_HELMET, b, g, r));
            player.getInventory().setChestplate(Utils.buildRainbow(Material.LEATHER_CHESTPLATE, b, g, r));
            player.getInventory().setLeggings(Utils.buildRainbow(Material.LEATHER_LEGGINGS, b, g, r));
            player.getInventory().setBoots(Utils.buildRainbow(Material.LEATHER_BOOTS, b, g, r));
        } else {
            // After all six phases the channels are back at b 0, g 0, r 255; this run only resets
            // the counters and repaints nothing, and the next run restarts phase one.
            first = second = third = fourth = fifth = sixth = 0;
        }
    }

}
