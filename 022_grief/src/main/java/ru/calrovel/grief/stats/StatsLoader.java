/*
 * Keeps per-player kills and deaths in a MySQL "stats" table through one shared static database
 * handle. init opens the "grief" database and creates the table, and it must run before getData or
 * saveData, which would otherwise dereference a null handle. getData loads a player's row or
 * inserts a new one, and saveData writes the counters back by name.
 */
package ru.calrovel.grief.stats;

import ru.calrovel.api.sql.columntype.ColumnType;
import ru.calrovel.api.sql.query.QuerySymbol;
import ru.calrovel.lib.sql.MySqlDatabase;
import ru.calrovel.lib.sql.query.MysqlQuery;
import ru.calrovel.lib.sql.table.TableColumn;
import ru.calrovel.lib.sql.table.TableConstructor;

public final class StatsLoader {

    /**
     * Stays null until init runs; set at most once.
     */
    private static MySqlDatabase MYSQL_DATABASE;

    public static MySqlDatabase getMySql() {
        return MYSQL_DATABASE;
    }

    /**
     * Matches on the player name; when no row exists it inserts one and returns 0 kills and 0
     * deaths, matching the column defaults.
     */
    public static StatsPlayer getData(final String player) {
        return MYSQL_DATABASE.executeQuery(MysqlQuery.selectFrom("stats").where("player", QuerySymbol.EQUALLY, player).limit(), result -> {
            int kills = 0;
            int deaths = 0;
            if (result.next()) {
                kills = result.getInt("kills");
                deaths = result.getInt("deaths");
            } else {
                // no row yet: create one with default stats
                MYSQL_DATABASE.execute(MysqlQuery.insertTo("stats").set("player", player));
            }

            return new StatsPlayer(player, kills, deaths);
        });
    }

    /**
     * Updates the row found by name; if none exists, nothing is written.
     */
    public static void saveData(final StatsPlayer statsPlayer) {
        MYSQL_DATABASE.execute(MysqlQuery.update("stats").where("player", QuerySymbol.EQUALLY, statsPlayer.getName())
                .set("kills", statsPlayer.getKills())
                .set("deaths", statsPlayer.getDeaths())
                .limit());
    }

    public static void init() {
        // Repeat calls return early, so the database and table are set up once.
        if (MYSQL_DATABASE != null) return;
        MYSQL_DATABASE = new MySqlDatabase("grief");

        new TableConstructor("stats", new TableColumn[]{
                new TableColumn("id", ColumnType.INT_11).autoIncrement(true).primaryKey(true),
                new TableColumn("player", ColumnType.VARCHAR_16).setNull(false),
                new TableColumn("kills", ColumnType.INT_11).setDefaultValue(0),
                new TableColumn("deaths", ColumnType.INT_11).setDefaultValue(0)
        }).create(MYSQL_DATABASE);
    }

    private StatsLoader() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
