/*
 * Keeps daily server statistics in static counters, mirrored to one statistic row per date in
 * MySQL. It tracks money taken for the day, the month and all time, and new, unique and total
 * joins. start() loads or creates today's row, then runs a task every 1200 ticks; when the weekday
 * changes, the task saves and announces the finished day through calc and resets the counters.
 * join() and addMoney() feed the counters between saves, and close() writes them once more without
 * notifications. The money and player groups are switched on by separate flags, and with both off
 * nothing is loaded, scheduled or written.
 */
package elnenor.develop.glentlogs;

import elnenor.develop.glentlogs.utils.MySQL;
import elnenor.develop.glentlogs.utils.VK;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class DayStatistic {
	
	/**
	 * Weekday from Date.getDay(), 0 for Sunday to 6. It is compared only for change, so each new
	 * day is noticed within one run of the repeating task.
	 */
	static int day;
	static int moneyDay = 0, moneyMonth = 0, moneyAll = 0;
	static int newJoins = 0, uniqueJoins = 0, allJoins = 0;
	/**
	 * Date of the row being filled, as dd.MM.yyyy. Its part from index 3, such as "03.2024",
	 * identifies the month.
	 */
	static String dateFormat;
	static boolean moneyBoolean, playersBoolean;
	
	public static void start() {
		FileConfiguration config = Main.getInstance().getConfig();
		moneyBoolean = config.getBoolean("statistic.money.enable");
		playersBoolean = config.getBoolean("statistic.players.enable");
		if (!moneyBoolean && !playersBoolean) return;
		
		Date date = new Date();
		dateFormat = new SimpleDateFormat("dd.MM.yyyy").format(date);
		day = date.getDay();
		
		try {
			ResultSet resultSet = MySQL.executeQuery("SELECT * FROM statistic WHERE date = '%s'", dateFormat);
			
			// A row already present for today means a restart within the day, so counting resumes
			// from its stored values.
			if (resultSet.next()) {
				allJoins = resultSet.getInt("allJoins");
				uniqueJoins = resultSet.getInt("uniqueJoins");
				newJoins = resultSet.getInt("newJoins");
				moneyDay = resultSet.getInt("moneyDay");
				moneyMonth = resultSet.getInt("moneyMonth");
				moneyAll = resultSet.getInt("moneyAll");
			} else {
				// Otherwise a new row is started, carrying all-time money forward from the row with
				// the highest id, and month money too when that row is of this month. The daily
				// counters stay at zero.
				resultSet = MySQL.executeQuery("SELECT * FROM statistic ORDER BY id DESC LIMIT 1");
				
				if (resultSet.next()) {
					// Comparing from index 3 keeps only month and year. For today "01.04.2024" and
					// a last row dated "30.03.2024", "04.2024" differs from "03.2024", so month
					// money stays at zero.
					if (dateFormat.substring(3).equals(String.valueOf(resultSet.getString("date")).substring(3)))
						moneyMonth = resultSet.getInt("moneyMonth");
					moneyAll = resultSet.getInt("moneyAll");
					
					MySQL.execute(
							"INSERT INTO statistic(" +
								"date, " +
								"moneyMonth, " +
								"moneyAll" +
							") VALUES (" +
								"'%s', " +
								"'%s', " +
								"'%s'" +
							")", new String[] {
									dateFormat,
									moneyMonth + "",
									moneyAll + ""
					});
				} else {
					MySQL.execute(
							"INSERT INTO statistic(" +
								"date" +
							") VALUES (" +
								"'%s'" +
							")", new String[] {
									dateFormat
					});
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		// Runs at once and then every 1200 ticks. calc sees the old dateFormat, so the finished
		// day's totals reach its own row before the date moves on.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new Runnable() {
			public void run() {
				Date date = new Date();
				int nextday = date.getDay();
				if (nextday != day) {
					calc(config, true);
					day = nextday;
					String oldMonth = dateFormat.substring(3);
					dateFormat = new SimpleDateFormat("dd.MM.yyyy").format(date);
					
					// The day's counters restart from zero; month money restarts only when the month
					// changes, and all-time money runs on, as start() carries it.
					if (!dateFormat.substring(3).equals(oldMonth))
						moneyMonth = 0;
					moneyDay = 0;
					newJoins = 0;
					uniqueJoins = 0;
					allJoins = 0;
				}
			}
		}, 0, 1200);
	}
	
	/**
	 * Writes the enabled counter groups to the row of dateFormat and, when notification is set,
	 * sends the money and players messages. If the calendar date has already moved past
	 * dateFormat, it also writes the current counters into the new date's row, updating that row
	 * when it exists and inserting it otherwise.
	 */
	protected static void calc(FileConfiguration config, boolean notification) {
		List<String> set = new ArrayList<String>();
		if (moneyBoolean) {
			set.add("moneyDay = " + moneyDay);
			set.add("moneyMonth = " + moneyMonth);
			set.add("moneyAll = " + moneyAll);
			
			if (notification)
				VK.notification(config.getString("statistic.money.message")
						.replace("%date%", dateFormat)
						.replace("%day%", moneyDay + "")
						.replace("%month%", moneyMonth + "")
						.replace("%all%", moneyAll + ""));
		}
		if (playersBoolean) {
			set.add("newJoins = " + newJoins);
			set.add("uniqueJoins = " + uniqueJoins);
			set.add("allJoins = " + allJoins);
			
			if (notification)
				VK.notification(config.getString("statistic.players.message")
						.replace("%date%", dateFormat)
						.replace("%new%", newJoins + "")
						.replace("%unique%", uniqueJoins + "")
						.replace("%all%", allJoins + ""));
		}
		// The set list holds whole "column = value" pairs joined into one SET clause, e.g.
		// "moneyDay = 5, moneyMonth = 40, moneyAll = 900".
		MySQL.execute(
				"UPDATE statistic SET %s WHERE date = '%s'", new String[] {
						String.join(", ", set),
						dateFormat
		});
		
		Date date = new Date();
		String newDateFormat = new SimpleDateFormat("dd.MM.yyyy").format(date);
		// This holds at each rollover from the repeating task, because dateFormat is advanced only
		// after calc returns. The new date's row then receives the counters still held for the old
		// day, until the next save rewrites them.
		if (!newDateFormat.equals(dateFormat)) {
			try {
				ResultSet resultSet = MySQL.executeQuery("SELECT * FROM statistic WHERE date = '%s'", newDateFormat);
				
				if (resultSet.next()) {
					if (moneyBoolean)
						MySQL.execute(
								"UPDATE statistic SET " +
									"moneyMonth = %s, " +
									"moneyAll = %s " +
								"WHERE date = '%s'", new String[] {
										moneyMonth + "",
										moneyAll + "",
										newDateFormat
						});
					if (playersBoolean)
						MySQL.execute(
								"UPDATE statistic SET " +
									"newJoins = %s, " +
									"uniqueJoins = %s, " +
									"allJoins = %s " +
								"WHERE date = '%s'", new String[] {
										newJoins + "",
										uniqueJoins + "",
										allJoins + "",
										newDateFormat
						});
				} else {
					// The column list and value list grow in step. date pairs with the first,
					// quoted value, and each enabled group appends its columns and values in the
					// same order.
					List<String> params = new ArrayList<String>(Arrays.asList("date"));
					// The numbers are raw SQL fragments, left bare. The date is quoted in the query,
					// since MySQL.execute escapes the quotes of its values.
					List<String> values = new ArrayList<String>();
					if (moneyBoolean) {
						params.addAll(Arrays.asList("moneyMonth", "moneyAll"));
						values.addAll(Arrays.asList(moneyMonth + "", moneyAll + ""));
					}
					if (playersBoolean) {
						params.addAll(Arrays.asList("newJoins", "uniqueJoins", "allJoins"));
						values.addAll(Arrays.asList(newJoins + "", uniqueJoins + "", allJoins + ""));
					}
					MySQL.execute(
							"INSERT INTO statistic(" +
								"%s" +
							") VALUES (" +
								"'%s', %s" +
							")", new String[] {
									String.join(", ", params),
									newDateFormat,
									String.join(", ", values),
					});
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Adds the price to all three money totals at once; a negative price lowers them.
	 */
	public static void addMoney(int price) {
		moneyDay += price;
		moneyMonth += price;
		moneyAll += price;
	}
	
	/**
	 * Final save without messages. It is skipped when start() found both groups disabled, since no
	 * row or dateFormat was set up then.
	 */
	public static void close() {
		if (!moneyBoolean && !playersBoolean) return;
		calc(Main.getInstance().getConfig(), false);
	}
	
	/**
	 * allJoins grows on every join. uniqueJoins grows once per name per date, because lastjoin is
	 * rewritten only when its date differs from dateFormat. newJoins grows only for a name with no
	 * players row. For example, a player last seen yesterday adds 1 to allJoins and uniqueJoins,
	 * and a second join today adds only to allJoins.
	 */
	public static void join(Player p) {
		if (playersBoolean) {
			allJoins++;
			
			try {
				// The name is escaped once, and that value is used in the lookup and in the
				// following insert or update.
				String escapedName = escapeLiteral(p.getName());
				ResultSet resultSet = MySQL.executeQuery("SELECT lastjoin FROM players WHERE name = '%s'", escapedName);
				
				if (resultSet.next()) {
					long time = resultSet.getLong("lastjoin");
					Date date = new Date(time);
					String newDateFormat = new SimpleDateFormat("dd.MM.yyyy").format(date);
					if (!newDateFormat.equals(dateFormat)) {
						MySQL.execute(
								"UPDATE players " +
									"SET lastjoin = %s WHERE name = '%s'", new String[] {
											new Date().getTime() + "",
											escapedName
						});
						uniqueJoins++;
					}
				} else {
					MySQL.execute(
							"INSERT INTO players(" +
								"name, lastjoin" +
							") VALUES (" +
								"'%s', %s" +
							")", new String[] {
									escapedName,
									new Date().getTime() + ""
					});
					uniqueJoins++;
					newJoins++;
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	// values placed inside a quoted SQL literal have quotes and backslashes escaped
	private static String escapeLiteral(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
}
