/*
 * Keeps, per player name, the time of the last death drop in a MySQL table, and serves as the
 * cooldown check the listener runs on each FIRE-group death. The constructor builds the table;
 * close releases the database.
 */
package me.selvebex.firesouls;

import org.bukkit.entity.Player;

import ru.calrovel.api.sql.columntype.ColumnType;
import ru.calrovel.api.sql.query.QuerySymbol;
import ru.calrovel.lib.sql.MySqlDatabase;
import ru.calrovel.lib.sql.query.MysqlQuery;
import ru.calrovel.lib.sql.table.TableColumn;
import ru.calrovel.lib.sql.table.TableConstructor;

public class FireSoulsStorage implements AutoCloseable {
	
	private MySqlDatabase mysql;
	private final String TABLE_NAME = "firesouls";
	private FireSoulsPlugin plugin;

	public FireSoulsStorage(FireSoulsPlugin plugin) {
		this.plugin = plugin;
		mysql = new MySqlDatabase(TABLE_NAME);
		TableConstructor tableCtor = new TableConstructor(TABLE_NAME,
      			new TableColumn("id", ColumnType.INT_11).unigue(true).autoIncrement(true).primaryKey(true),
      			new TableColumn("player", ColumnType.VARCHAR_16).unigue(true),
      			new TableColumn("time", ColumnType.BIG_INT).setDefaultValue(0));
      	tableCtor.create(mysql);
	}

	public boolean updateTime(Player player) {
		// Names are lowercased, so the cooldown is per name regardless of case.
		String ident = player.getName().toLowerCase();
		return mysql.executeQuery(MysqlQuery.selectFrom(TABLE_NAME)
				.where("player", QuerySymbol.EQUALLY, ident), rs -> {
					if (rs.next()) {
						long updated = rs.getLong("time");
						long millis = System.currentTimeMillis();
						// With a 600000 ms period, a last drop 500000 ms ago returns false and
						// keeps the stored time; 700000 ms ago rewrites it to now and returns
						// true. A player with no row gets one inserted and true.
						if (millis - updated > plugin.getTime()) {
							mysql.execute(MysqlQuery.update(TABLE_NAME).where("player", QuerySymbol.EQUALLY, ident).set("time", millis));
						} else {
							return false;
						}
					} else {
						mysql.execute(MysqlQuery.insertTo(TABLE_NAME).set("player", ident).set("time", System.currentTimeMillis()));
					}
					return true;
				});
	}

	@Override
	public void close() throws Exception {
		mysql.close();
	}

	
}
