/*
 * Runs the roulette animation for one case opening. openCase builds a three-row chest with framed
 * top and bottom rows and opens it. The constructor then fills a reel of random gifts, fixes the
 * prize, schedules a repeating task and registers itself in the shared opening map. Each run
 * scrolls the middle row, and in later stages it shows the prize in the center and fills the
 * columns outward. close cancels the task, clears the map entry and gives the prize.
 */
package ru.lannoren.watermoneybox.domain;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.netty.util.internal.ThreadLocalRandom;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

import ru.lannoren.watermoneybox.Main;
import ru.lannoren.watermoneybox.utils.ItemUtils;

public class CaseOpen {

    public CaseOpen(Player pl, Case caze) {
        this.caze = caze;
        this.items = Lists.newArrayList();
        this.pl = pl;
        // Sets both the reel length and the number of stage-0 runs, from 50 to 99.
        this.ticksLeft = ThreadLocalRandom.current().nextInt(50, 100);
        for (int i = 0; i < ticksLeft; ++i) {
            items.add(this.caze.getRandom());
        }
        // (n+3) % n is always 3. Stage 0 leaves ticksCounter at n-1, so the last scrolling frame
        // shows items[(n-1+4) % n] = items[3] in center slot 13; for n = 60, both give 63 % 60 =
        // 3.
        this.gift = items.get((ticksLeft + 3) % items.size());
        // Starts on the next tick and repeats every 2 ticks; the id is kept so close can cancel
        // it.
        task_id = Bukkit.getScheduler().runTaskTimer(Main.plugin, () -> {
            InventoryView v = this.pl.getOpenInventory();
            // While the player's view is not a chest the run is skipped without counting down, so
            // the animation pauses.
            if (v == null || v.getType() != InventoryType.CHEST) return;

            if (ticksLeft > 0) --ticksLeft;
            if (this.stage == 5 && ticksLeft == 0) {
                this.close();
            } else {
                this.animate(v);
            }
            // Stages 1 to 4 each last five runs, and stage 5 lasts five more before close; at two
            // ticks per run that is ten ticks per stage.
            if (ticksLeft == 0 && stage < 5) {
                ticksLeft = 5;
                ++stage;
            }
            // ticksCounter grows only in stage 0, which freezes the reel once the prize is shown.
            if (stage == 0) ticksCounter++;
        }, 0, 2).getTaskId();

        opening.put(pl, this);
    }

    public static void openCase(Player pl, Case caze) {
        Inventory inv = Bukkit.createInventory(null, 27, "Открытие кейса");
        for (int i = 0; i < 9; ++i) {
            inv.setItem(i, ItemUtils.parseItemString(Main.config.getString("animation.frame_item")));
        }
        for (int i = 18; i < 27; ++i) {
            inv.setItem(i, ItemUtils.parseItemString(Main.config.getString("animation.frame_item")));
        }
        inv.setItem(4, ItemUtils.parseItemString(Main.config.getString("animation.centered_item")));
        inv.setItem(22, ItemUtils.parseItemString(Main.config.getString("animation.centered_item")));

        pl.openInventory(inv);
        new CaseOpen(pl, caze);
    }

    public void animate(InventoryView v) {
        if (stage >= 0) {
            for (int i = 0; i < 9; ++i) {
                v.setItem(i + 9, items.get((ticksCounter + i) % items.size()).getItem());
            }
        }

        // A stage's tiles appear on its last run, when ticksLeft reaches 0, and stay for all later
        // stages, spreading from the center column to the edges.
        if ((stage == 1 && ticksLeft == 0) || (stage > 1)) {
            for (int j : new int[] {3, 4, 12, 21, 5, 14, 22, 23} ) {
                v.setItem(j, ItemUtils.parseItemString(Main.config.getString("animation.main_item")));
            }
        }
        if ((stage == 2 && ticksLeft == 0) || (stage > 2)) {
            for (int j : new int[] {2, 11, 20, 6, 15, 24}) {
                v.setItem(j, ItemUtils.parseItemString(Main.config.getString("animation.main_item")));
            }
        }
        if ((stage == 3 && ticksLeft == 0) || (stage > 3)) {
            for (int j : new int[] {1, 10, 19, 7, 16, 25}) {
                v.setItem(j, ItemUtils.parseItemString(Main.config.getString("animation.main_item")));
            }
        }
        if ((stage == 4 && ticksLeft == 0) || (stage > 4)) {
            for (int j : new int[] {0, 9, 18, 8, 17, 26}) {
                v.setItem(j, ItemUtils.parseItemString(Main.config.getString("animation.main_item")));
            }
        }

        // From stage 1 the center slot is pinned to the prize, overriding the reel item.
        if (stage > 0) {
            v.setItem(13, gift.getItem());
        }

        if (stage == 0) {
            Sound sound = getSound(Main.config.getString("animation.opening_sound"));
            if (sound != null)
                pl.playSound(pl.getLocation(), sound, 1F, 1F);
        } else {
            Sound sound = getSound(Main.config.getString("animation.win_sound"));
            // Volume and pitch drop with each stage: stage 2 plays at volume 0.6 and pitch 0.56.
            if (sound != null)
                pl.playSound(pl.getLocation(), sound, 1F-0.2F*stage, 1F-0.22F*stage);
        }
    }

    private Sound getSound(String name) {
        try {
            // Upper-casing makes the name case-insensitive; an unknown name yields null, which
            // skips the sound.
            return Enum.valueOf(Sound.class, name.toUpperCase());
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public void close() {
        Bukkit.getScheduler().cancelTask(task_id);
        // Removed before closeInventory so the close event this fires finds no entry and does not
        // call close again.
        opening.remove(pl);
        pl.closeInventory();
        gift.giveToPlayer(pl);
    }

    public int getTaskId() {
        return task_id;
    }

    /**
     * Shared by the listener, Main and this class to find a player's running opening, with one
     * entry per player.
     */
    public static HashMap<Player, CaseOpen> opening = Maps.newHashMap();

    private Player pl;
    private int task_id, ticksLeft, ticksCounter, stage;
    private Case caze;
    private Gift gift;
    private List<Gift> items;
}
