/*
 * Holds one player's jump, playtime and walk counters, keyed by name, plus a changed flag used
 * when saving. Each setter marks the object changed and, when update is true, calls
 * DBAPI.pushUpdate. The inc methods go through the one-argument setters, so every increment
 * pushes. StatsManager fills loaded values with update false, which still sets changed.
 */
package me.fendatro.arubles;

import me.fendatro.arubles.Utils.DBAPI;

import org.bukkit.entity.Player;

public class Stats {
    private final String player;
    private int jumps = 0;
    private long time = 0L;
    private int walk = 0;
    /**
     * Every setter sets this to true, even when the value is unchanged or update is false; only
     * setChanged clears it.
     */
    private boolean changed = false;

    public Stats(Player player) {
        this(player.getName());
    }

    public Stats(String player) {
        if (aRubles.isDebug()) {
            aRubles.getPlugin().getLogger().info("[DEBUG]: Stats -> Create -> " + player);
        }
        this.player = player;
    }

    public String getPlayer() {
        return player;
    }

    public int getJumps() {
        return jumps;
    }

    public void incJumps() {
        setJumps(jumps + 1);
    }

    public void setJumps(int jumps) {
        setJumps(jumps, true);
    }

    /**
     * update is a boxed Boolean unboxed by the if below, so it must not be null.
     */
    public void setJumps(int jumps, Boolean update) {
        if (aRubles.isDebug()) {
            aRubles.getPlugin().getLogger().info("[DEBUG]: Stats -> " + player + " -> setJumps -> " + jumps);
        }
        // Because this runs even when update is false, stats loaded from the database count as
        // changed and are written again by saveAllStats.
        this.changed = true;
        this.jumps = jumps;
        if (update) {
            DBAPI.pushUpdate(this);
        }
    }

    public long getTime() {
        return time;
    }

    /**
     * aRubles calls this once per timer run, so time counts timer runs rather than a clock value.
     */
    public void incTime() {
        setTime(time + 1);
    }

    public void setTime(long time) {
        setTime(time, true);
    }

    public void setTime(long time, Boolean update) {
        if (aRubles.isDebug()) {
            aRubles.getPlugin().getLogger().info("[DEBUG]: Stats -> " + player + " -> setTime -> " + time);
        }
        this.changed = true;
        this.time = time;
        if (update) {
            DBAPI.pushUpdate(this);
        }
    }

    public int getWalk() {
        return walk;
    }

    public void incWalk() {
        setWalk(walk + 1);
    }

    public void setWalk(int walk) {
        setWalk(walk, true);
    }

    public void setWalk(int walk, Boolean update) {
        if (aRubles.isDebug()) {
            aRubles.getPlugin().getLogger().info("[DEBUG]: Stats -> " + player + " -> setWalk -> " + walk);
        }
        this.changed = true;
        this.walk = walk;
        if (update) {
            DBAPI.pushUpdate(this);
        }
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean b) {
        if (aRubles.isDebug()) {
            aRubles.getPlugin().getLogger().info("[DEBUG]: Stats -> " + player + " -> setChanged -> " + b);
        }
        this.changed = b;
    }

    /**
     * Equality rests on the player name alone, compared case-sensitively, and the getClass check
     * keeps subclasses unequal to this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final Stats o = (Stats) obj;

        return this.player.equals(o.player);
    }

    @Override
    public String toString() {
        return "Stats" + "[Player = \"" + player + "\", Jumps = " + jumps + ", Time = " + time + ", Walk = " + walk + ", Changed = " + changed + "]";
    }
}
