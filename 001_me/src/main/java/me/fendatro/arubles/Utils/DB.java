/*
 * Keeps one SQLite connection to stats.db and a single stats table with one row per player name.
 * init() must run first: it loads the driver, opens the connection and creates the table.
 * getStats() reads every row back into Stats objects. pushUpdate() hands saveStats() to an
 * asynchronous Bukkit task, which writes one player's row by update or insert. pendingStats is
 * shared between those tasks, and disabled turns every read and write into a no-op.
 */
package me.fendatro.arubles.Utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.fendatro.arubles.Stats;
import me.fendatro.arubles.aRubles;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ArrayListHandler;
import org.bukkit.scheduler.BukkitRunnable;

public class DB {
	public Connection c;
	public final QueryRunner query = new QueryRunner();
	public final String table = "stats";
	public final Set<Stats> pendingStats = Collections.synchronizedSet(new HashSet<Stats>());
	public boolean disabled = false;
	
	public void init() {
		try {
			DbUtils.loadDriver("org.sqlite.JDBC");
			open();
			if (aRubles.isDebug()) aRubles.getPlugin().getLogger().info("[DEBUG]: Opened database successfully");
			Statement s = c.createStatement();
			String sql = "CREATE TABLE IF NOT EXISTS `" + table + "` ( "
					+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` VARCHAR(20) NOT NULL, `time` long DEFAULT 0, `walked` int DEFAULT 0, `jump` int DEFAULT 0)";
			s.executeUpdate(sql);
			s.close();
		} catch (SQLException x) {
			aRubles.instance.getLogger().severe("Can't connect to DB (error " + x.getErrorCode() + "):\n "+ x.getMessage());
		} catch (Exception x) {
			x.printStackTrace();
		}
	}
	
	public void open() {
		try {
			// The path is relative to the server's working directory, under plugins/<data folder
			// name>.
			c = DriverManager.getConnection("jdbc:sqlite:plugins/" + aRubles.instance.getDataFolder().getName() + "/stats.db");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void close() {
	    DbUtils.closeQuietly(c);
	}
	
	public List<Stats> getStats() {
		List<Stats> out = new ArrayList<Stats>();
		if (disabled || query == null) return out;
	    try {
	    	// Columns are read by position: 0 is id, 1 name, 2 time, 3 walked, 4 jump. Each value
	    	// is turned into text and parsed, and any failure returns the rows built so far.
	    	List<Object[]> result = query.query(c, "SELECT * FROM "+table, new ArrayListHandler());
	    	for(Object[] res : result) {
	    		Stats stat = new Stats(res[1]+"");
	    		stat.setTime(Long.parseLong(res[2]+""), false);
	    		stat.setWalk(Integer.parseInt(res[3]+""), false);
	    		stat.setJumps(Integer.parseInt(res[4]+""), false);
	    		out.add(stat);
	    	}
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	    return out;
	}
	
	public void pushUpdate(Stats stats) {
		if (disabled || stats == null) return;
		try {
			// A Stats that a running task is already saving is skipped, as judged by the set's
			// equality.
			if (pendingStats.contains(stats)) return;
			BukkitRunnable run = new BukkitRunnable() {
				@Override
				public void run() {
					// The cooldown is keyed on the name-based offline UUID of the player name.
					// When it refuses, the save is skipped and nothing is marked pending.
					if (!Cooldowns.tryCooldown(Utils.getOfflineUUID(stats.getPlayer()), "update", 40000L)) return;
					if (aRubles.isDebug()) aRubles.getPlugin().getLogger().info("[DEBUG]: pushUpdate -> start: "+stats);
					pendingStats.add(stats);
					saveStats(stats);
					stats.setChanged(false);
					pendingStats.remove(stats);
					try {
						Thread.sleep(100);
					} catch (Exception | Error e) {}
				}
			};
			run.runTaskAsynchronously(aRubles.instance);
		} catch (Exception | Error e) {}
	}
	
	public void saveStats(Stats stats) {
		if (disabled || stats == null) return;
		try {
		    // COUNT returns a single row and column. A positive count means the name already has a
		    // row, so that row is updated; otherwise a new row is inserted.
		    int amount = (Integer) query.query(c, "SELECT COUNT(name) FROM `"+table+"` WHERE `name` = ?", new ArrayListHandler(), stats.getPlayer()).get(0)[0];
		    if (amount > 0) {
		        query.update(c, "UPDATE `"
			            + table
			            + "` SET `time` = ?, `walked` = ?, `jump` = ? WHERE `name` = ?",
			            stats.getTime(), stats.getWalk(), stats.getJumps(), stats.getPlayer());
		    } else {
		        query.insert(c, "INSERT INTO `"
			            + table
			            + "` (`name`, `time`, `walked`, `jump`) VALUES (?, ?, ?, ?)",
			            new ArrayListHandler(), stats.getPlayer(), stats.getTime(), stats.getWalk(), stats.getJumps());
	        }
			if (aRubles.isDebug()) aRubles.getPlugin().getLogger().info("[DEBUG]: saveStats -> return");
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

	public void destroy() {
		close();
	}	
}
