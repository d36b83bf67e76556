package dallara.cube.clans;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The clan store, in plugins/CubeClans/clans.db. A clan is keyed by its creation time (date, ms); its row is read as
 * 0 tag, 1 leader, 2 date, 3 lvl, 4 balance, 5 reputation, 6 icon, 7 home, 8 hologram place, 9 hologram text,
 * 10 pvp, 11 kills, 12 deaths, 13 online ms. Members carry a rank from 0 (member) to 3 (leader); a player's join
 * requests go to at most 5 clans.
 */
public class sqlite {

	private static final String COLUMNS = "tag, leader, date, lvl, balance, reputation, icon, home, holo, holotext, pvp, kills, deaths, online";

	private static sqlite instance;

	private final Connection connection;

	private sqlite(Connection connection) {
		this.connection = connection;
	}

	public static sqlite getInstance() throws SQLException {
		if (instance == null || instance.connection.isClosed()) {
			try {
				Class.forName("org.sqlite.JDBC");
			} catch (ClassNotFoundException e) {
				throw new SQLException(e);
			}
			File file = new File(Main.plugin.getDataFolder(), "clans.db");
			Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
			try (Statement st = c.createStatement()) {
				st.executeUpdate("CREATE TABLE IF NOT EXISTS clans (tag TEXT, leader TEXT, date INTEGER PRIMARY KEY, lvl INTEGER DEFAULT 0,"
						+ " balance INTEGER DEFAULT 0, reputation INTEGER DEFAULT 0, icon INTEGER DEFAULT 0, home TEXT, holo TEXT,"
						+ " holotext TEXT DEFAULT '', pvp INTEGER DEFAULT 0, kills INTEGER DEFAULT 0, deaths INTEGER DEFAULT 0, online INTEGER DEFAULT 0)");
				st.executeUpdate("CREATE TABLE IF NOT EXISTS players (name TEXT PRIMARY KEY, clan INTEGER, rank INTEGER)");
				st.executeUpdate("CREATE TABLE IF NOT EXISTS invites (name TEXT, clan INTEGER, PRIMARY KEY (name, clan))");
			}
			instance = new sqlite(c);
		}
		return instance;
	}

	private static List<Object[]> query(String sql, Object... params) {
		List<Object[]> rows = new ArrayList<>();
		try (PreparedStatement ps = getInstance().connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] row = new Object[n];
					for (int i = 0; i < n; i++) row[i] = rs.getObject(i + 1);
					rows.add(row);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rows;
	}

	private static int update(String sql, Object... params) {
		try (PreparedStatement ps = getInstance().connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			return ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	private static long toLong(Object o) { return o == null ? 0 : ((Number) o).longValue(); }

	private static int toInt(Object o) { return o == null ? 0 : ((Number) o).intValue(); }

	/** One clan row in the layout above, with the Java types the menus cast to. */
	private static List<Object> clan(Object[] r) {
		return new ArrayList<>(Arrays.asList(r[0], r[1], toLong(r[2]), toInt(r[3]), toLong(r[4]), toInt(r[5]), toInt(r[6]), r[7], r[8],
				r[9] == null ? "" : r[9], toInt(r[10]) != 0, toInt(r[11]), toInt(r[12]), toLong(r[13])));
	}

	public static List<Object> getClan(long date) {
		List<Object[]> rows = query("SELECT " + COLUMNS + " FROM clans WHERE date = ?", date);
		return rows.isEmpty() ? null : clan(rows.get(0));
	}

	/** Every clan by its date; each value is the row without the date (so from index 2 on, one lower). */
	public static HashMap<Long, List<Object>> getAllClans() {
		HashMap<Long, List<Object>> clans = new HashMap<>();
		for (Object[] r : query("SELECT " + COLUMNS + " FROM clans")) {
			List<Object> clan = clan(r);
			clans.put((Long) clan.remove(2), clan);
		}
		return clans;
	}

	/** [clan date, rank], or null for a player in no clan. */
	public static List<Object> getPlayerClan(String name) {
		List<Object[]> rows = query("SELECT clan, rank FROM players WHERE name = ?", name);
		return rows.isEmpty() ? null : new ArrayList<>(Arrays.asList(toLong(rows.get(0)[0]), toInt(rows.get(0)[1])));
	}

	/** The members and their ranks, highest rank first. */
	public static HashMap<String, Integer> getPlayers(long date) {
		HashMap<String, Integer> players = new LinkedHashMap<>();
		for (Object[] r : query("SELECT name, rank FROM players WHERE clan = ? ORDER BY rank DESC, name", date)) players.put((String) r[0], toInt(r[1]));
		return players;
	}

	public static void createClan(Player leader, String tag) {
		long date = System.currentTimeMillis();
		while (getClan(date) != null) date++;
		update("INSERT INTO clans (tag, leader, date) VALUES (?, ?, ?)", tag, leader.getName(), date);
		clearInvites(leader);
		addPlayerInClan(leader.getName(), date, 3);
	}

	/** Deletes the clan, its members' places, its join requests and its hologram; false when there is no such clan. */
	public static boolean deleteClan(CommandSender sender, long date) {
		List<Object> clan = getClan(date);
		if (clan == null) return false;
		Utils.clanMsg(getPlayers(date), Utils.getString("clan.delete", "%tag%", (String) clan.get(0), "%player%", sender.getName()), "BLOCK_NOTE_PLING:1:1");
		update("DELETE FROM clans WHERE date = ?", date);
		update("DELETE FROM players WHERE clan = ?", date);
		update("DELETE FROM invites WHERE clan = ?", date);
		if (Commands.hds.containsKey(date)) Commands.hds.remove(date).delete();
		return true;
	}

	public static void renameClan(Player p, String tag) {
		update("UPDATE clans SET tag = ? WHERE date = ?", tag, getPlayerClan(p.getName()).get(0));
	}

	public static void upadeIconClan(Player p, int icon) {
		update("UPDATE clans SET icon = ? WHERE date = ?", icon, getPlayerClan(p.getName()).get(0));
	}

	public static void updateClanBalance(long date, long balance) {
		update("UPDATE clans SET balance = ? WHERE date = ?", balance, date);
	}

	public static void updateClanLvl(long date, int lvl, long balance) {
		update("UPDATE clans SET lvl = ?, balance = ? WHERE date = ?", lvl, balance, date);
	}

	public static void updateHome(long date, String loc) {
		update("UPDATE clans SET home = ? WHERE date = ?", loc, date);
	}

	public static void updateClanHolo(long date, String loc, String text) {
		update("UPDATE clans SET holo = ?, holotext = ? WHERE date = ?", loc, text, date);
	}

	public static void updateClanHoloLoc(long date, String loc) {
		update("UPDATE clans SET holo = ? WHERE date = ?", loc, date);
	}

	public static void updateClanHoloText(long date, String text) {
		update("UPDATE clans SET holotext = ? WHERE date = ?", text, date);
	}

	public static void updatePvPStatus(long date, boolean pvp) {
		update("UPDATE clans SET pvp = ? WHERE date = ?", pvp ? 1 : 0, date);
	}

	public static void updateRank(String player, int rank) {
		update("UPDATE players SET rank = ? WHERE name = ?", rank, player);
	}

	/** The new leader takes rank 3 and the clan's leader name; the old one steps down to deputy. */
	public static void updateLeader(long date, String oldLeader, String newLeader) {
		update("UPDATE clans SET leader = ? WHERE date = ?", newLeader, date);
		updateRank(oldLeader, 2);
		updateRank(newLeader, 3);
	}

	public static void kickPlayer(String player) {
		update("DELETE FROM players WHERE name = ?", player);
	}

	public static void addPlayerInClan(String player, long date, int rank) {
		update("INSERT OR REPLACE INTO players (name, clan, rank) VALUES (?, ?, ?)", player, date, rank);
	}

	/** A join request to the clan at this place of the list (clans by date, oldest first). */
	public static void addInvite(Player p, int index) {
		Long[] dates = getAllClans().keySet().stream().sorted().toArray(Long[]::new);
		if (index < 0 || index >= dates.length) return;
		List<Long> invites = getInvites(p.getName());
		if (invites != null && invites.size() >= 5 && !invites.contains(dates[index])) {
			p.sendMessage(Utils.getString("clan.invites.max"));
			return;
		}
		update("INSERT OR IGNORE INTO invites (name, clan) VALUES (?, ?)", p.getName(), dates[index]);
		p.sendMessage(Utils.getString("clan.invites.send", "%tag%", getClanTag(dates[index])));
	}

	/** The clans the player asked to join (null when none). */
	public static List<Long> getInvites(String player) {
		List<Long> dates = new ArrayList<>();
		for (Object[] r : query("SELECT clan FROM invites WHERE name = ? ORDER BY rowid", player)) dates.add(toLong(r[0]));
		return dates.isEmpty() ? null : dates;
	}

	/** The players who asked to join this clan. */
	public static List<String> getInvites(long date) {
		List<String> names = new ArrayList<>();
		for (Object[] r : query("SELECT name FROM invites WHERE clan = ? ORDER BY rowid", date)) names.add((String) r[0]);
		return names;
	}

	public static void clearInvites(Player p) {
		clearInvites(p.getName());
	}

	public static void clearInvites(String player) {
		update("DELETE FROM invites WHERE name = ?", player);
	}

	public static void clearInvite(String player, long date) {
		update("DELETE FROM invites WHERE name = ? AND clan = ?", player, date);
	}

	/** False when both are in one clan whose PvP is off. */
	public static boolean clanPVP(Player victim, Player attacker) {
		List<Object> v = getPlayerClan(victim.getName());
		List<Object> a = getPlayerClan(attacker.getName());
		if (v == null || a == null || !v.get(0).equals(a.get(0))) return true;
		return (Boolean) getClan((Long) v.get(0)).get(10);
	}

	/** Adds one to the clan's "kills" or "deaths". */
	public static void incStat(long date, String column) {
		update("UPDATE clans SET " + column + " = " + column + " + 1 WHERE date = ?", date);
	}

	public static void incOnline(long date, long ms) {
		update("UPDATE clans SET online = online + ? WHERE date = ?", ms, date);
	}

	public static String getClanTag(long date) {
		List<Object> clan = getClan(date);
		return clan == null ? "" : (String) clan.get(0);
	}

	/** The player's clan tag as chat shows it (clan.tag), or "" for a player in no clan. */
	public static String getClanTag(Player p) {
		String tag = getClanTagNoFormat(p);
		return tag.isEmpty() ? "" : Utils.getString("clan.tag", "%tag%", tag);
	}

	public static String getClanTagNoFormat(Player p) {
		List<Object> data = getPlayerClan(p.getName());
		return data == null ? "" : getClanTag((Long) data.get(0));
	}

	/** Runs a statement as the admin typed it. */
	public static void custom(String sql) {
		try (Statement st = getInstance().connection.createStatement()) {
			st.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
