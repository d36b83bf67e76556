/*
 * Stores per-player job totals in a MySQL table named jobs, with one row per player and mines and
 * woods columns. init must run first, because it creates the database handle held in a static
 * field and creates the table, and getTops and updateOrInsertData both use that handle. getTops
 * reads the ten highest rows for one column into a LinkedHashMap, so iterating the map keeps the
 * descending ranking.
 */
package ru.calrovel.jobs.stats;

import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.calrovel.api.sql.columntype.ColumnType;
import ru.calrovel.api.sql.query.QuerySymbol;
import ru.calrovel.lib.sql.MySqlDatabase;
import ru.calrovel.lib.sql.query.MysqlQuery;
import ru.calrovel.lib.sql.table.TableColumn;
import ru.calrovel.lib.sql.table.TableConstructor;

public final class StatsLoader {

    /**
     * Stays null until init runs; every query method dereferences it without a check.
     */
    private static MySqlDatabase MYSQL_DATABASE;

    public static MySqlDatabase getMySql() {
        return MYSQL_DATABASE;
    }

    public static Map<String, Long> getTops(String section) {
        Map<String, Long> data = new LinkedHashMap<>();
        // section is placed directly into ORDER BY and is also the column read back per row, so it
        // must be an exact column name such as "mines" or "woods".
        MYSQL_DATABASE.executeQuery("SELECT * FROM jobs ORDER BY " + section + " DESC LIMIT 10", (ResultSet rs) -> {
            while (rs.next()) {
                data.put(rs.getString("player"), rs.getLong(section));
            }
        });
        return data;
    }

    // Inserts a new row for the player or adds the section's value to the stored totals
    public static void updateOrInsertData(StatsPlayer statsPlayer, String section) {
        // The insert or update runs inside the select's callback, so the stored values in rs are
        // read before the row is changed.
        MYSQL_DATABASE.executeQuery(MysqlQuery.selectFrom("jobs")
                        .where("player", QuerySymbol.EQUALLY, statsPlayer.getName()
                        ).limit()
                , (ResultSet rs) -> {
                    if (!rs.next()) {
                        // A new row takes the player's in-memory value for the chosen section and
                        // 0 for the other column.
                        MYSQL_DATABASE.execute(MysqlQuery.insertTo("jobs").set("player", statsPlayer.getName())
                                .set("mines", section.equals("mines") ? statsPlayer.getMines() : 0)
                                .set("woods", section.equals("woods") ? statsPlayer.getWoods() : 0));
                    } else {
                        // Only the chosen column grows; the other adds 0. Example: stored mines
                        // 40, player mines 5, section "mines" gives mines 45, woods unchanged.
                        MYSQL_DATABASE.execute(MysqlQuery.update("jobs")
                                .where("player", QuerySymbol.EQUALLY, statsPlayer.getName())
                                .set("mines", rs.getInt("mines") + (section.equals("mines") ? statsPlayer.getMines() : 0))
                                .set("woods", rs.getInt("woods") + (section.equals("woods") ? statsPlayer.getWoods() : 0))
                                .limit()
                        );
                    }
                });
    }

    public static void init() {
        // Returning early on repeat calls avoids opening a second database handle and creating the
        // table again.
        if (MYSQL_DATABASE != null) {
            return;
        }
        MYSQL_DATABASE = new MySqlDatabase("jobs");
        new TableConstructor("jobs",
                new TableColumn("id", ColumnType.INT_11).autoIncrement(true).primaryKey(true),
                new TableColumn("player", ColumnType.VARCHAR_16).setNull(false),
                new TableColumn("mines", ColumnType.INT_11).setDefaultValue(0),
                new TableColumn("woods", ColumnType.INT_11).setDefaultValue(0)
        ).create(MYSQL_DATABASE);
    }

    private StatsLoader() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
