/*
 * Keeps an in-memory cache of Stats per player name, loads missing entries from the database, and
 * ranks the cache by time, jumps or walk. getStats scans the cache case-insensitively and, when
 * check is true, builds a new Stats, fills it from the matching rows with update off, and caches
 * it. saveAllStats writes each changed entry through DBAPI.saveStats and, on shutdown, only
 * afterwards disables and destroys the database handle.
 */
package me.fendatro.arubles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.fendatro.arubles.Utils.DBAPI;

import org.apache.commons.dbutils.handlers.ArrayListHandler;
import org.bukkit.entity.Player;

@SuppressWarnings("Duplicates")
public class StatsManager {
    /**
     * Shared cache of loaded stats; getStats appends to it and nothing here removes entries. The
     * async playtime task reads it while the main thread adds and removes, so it copies on write.
     */
    public static List<Stats> stats = new CopyOnWriteArrayList<>();

    /**
     * The arguments are swapped so larger values sort first; with times 5 and 9, the 9 entry comes
     * out on top.
     */
    public static Comparator<Stats> byTime = new Comparator<Stats>() {
        @Override
        public int compare(final Stats object1, final Stats object2) {
            return Long.compare(object2.getTime(), object1.getTime());
        }
    };

    public static Comparator<Stats> byJumps = new Comparator<Stats>() {
        @Override
        public int compare(final Stats object1, final Stats object2) {
            return Integer.compare(object2.getJumps(), object1.getJumps());
        }
    };

    public static Comparator<Stats> byWalked = new Comparator<Stats>() {
        @Override
        public int compare(final Stats object1, final Stats object2) {
            return Integer.compare(object2.getWalk(), object1.getWalk());
        }
    };

    public static List<Stats> getTop(Comparator<Stats> comp) {
        // Sorting a copy leaves the shared cache in its insertion order.
        List<Stats> toSort = new ArrayList<>(stats);
        Collections.sort(toSort, comp);
        return toSort;
    }

    public static Stats getStats(Player p) {
        return getStats(p.getName(), true);
    }

    public static Stats getStats(String name, Boolean check) {
        // A linear scan returns the first cached entry whose name matches ignoring case.
        for (Stats s : stats) {
            if (!s.getPlayer().equalsIgnoreCase(name)) {
                continue;
            }
            return s;
        }

        // With check false the database is never touched, and an uncached name gives null.
        if (!check) {
            return null;
        }

        Stats stat = new Stats(name);
        try {
            // The table name is joined into the text while the player name is bound as a
            // parameter.
            String sql = "SELECT * FROM `" + aRubles.getPlugin().getDB().table + "` WHERE `name` = ?";
            List<Object[]> whats = aRubles.getPlugin().getDB().query.query(aRubles.getPlugin().getDB().c, sql,
                    new ArrayListHandler(), name);
            // Columns are read by position: 2 as time, 3 as walk, 4 as jumps. With several rows
            // the last one wins; with none, all three stay zero.
            for (Object[] res : whats) {
                stat.setTime(Long.parseLong("" + res[2]), false);
                stat.setWalk(Integer.parseInt("" + res[3]), false);
                stat.setJumps(Integer.parseInt("" + res[4]), false);
            }
        } catch (Exception | Error e) {
            // The stat is returned without being cached, so the next lookup for this name runs the
            // query again.
            e.printStackTrace();
            return stat;
        }
        // The entry is cached only when the query and parsing succeeded.
        stats.add(stat);
        return stat;
    }

    public static void saveAllStats() {
        saveAllStats(false);
    }

    public static void saveAllStats(boolean disable) {
        // run() is called directly rather than start(), so the loop executes on the calling thread
        // and the method returns only after every save.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Stats stat : stats) {
                    if (!stat.isChanged()) {
                        continue;
                    }
                    DBAPI.saveStats(stat);
                }
                // The database is disabled and destroyed only after the loop, so every changed
                // entry is written first.
                if (disable) {
                    aRubles.instance.db.disabled = true;
                    aRubles.instance.db.destroy();
                }
            }
        }).run();
    }
}
