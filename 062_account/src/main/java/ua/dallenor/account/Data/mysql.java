/*
 * Wraps one shared MySqlDatabase holding the account table, which has one row per player name, and
 * offers static reads and upserts of its rank, kills and rating columns. createTables opens the
 * database and creates the table. Every other method uses the field it sets, so it must run first.
 */
package ua.dallenor.account.Data;

import java.sql.ResultSet;

import ru.calrovel.api.sql.columntype.ColumnType;
import ru.calrovel.api.sql.query.QuerySymbol;
import ru.calrovel.lib.sql.MySqlDatabase;
import ru.calrovel.lib.sql.query.MysqlQuery;
import ru.calrovel.lib.sql.table.TableColumn;
import ru.calrovel.lib.sql.table.TableConstructor;

public class mysql {
    private static MySqlDatabase mysqlDatabase;

    public mysql() {
    }

    public static void createTables() {
        // Later calls keep the existing database object and skip table creation.
        if (mysqlDatabase != null) {
            return;
        }
        mysqlDatabase = new MySqlDatabase("grief");
        (new TableConstructor("account", new TableColumn[]{(new TableColumn("id", ColumnType.INT_11)).autoIncrement(true).unigue(true), (new TableColumn("player", ColumnType.VARCHAR_16)).primaryKey(true), new TableColumn("rank", ColumnType.VARCHAR_16), (new TableColumn("kills", ColumnType.INT_11)).setDefaultValue(0), (new TableColumn("rating", ColumnType.INT_11)).setDefaultValue(0)})).create(mysqlDatabase);
    }
    public static Integer getKills(String player) {
        // limit() keeps one row. With no row the kills read falls back to 0, as getRating does for
        // rating.
        return (Integer)mysqlDatabase.executeQuery(MysqlQuery.selectFrom("account").where("player", QuerySymbol.EQUALLY,player).limit(), (rs) -> {
            return rs.next() ? rs.getInt("kills") : 0;
        });
    }

    public static String getRank(String player) {
        return (String)mysqlDatabase.executeQuery(MysqlQuery.selectFrom("account").where("player", QuerySymbol.EQUALLY,player).limit(), (rs) -> {
            // A missing row yields an empty string, while a row whose rank column is NULL yields
            // null from getString.
            return rs.next() ? rs.getString("rank") : "";
        });
    }
    public static void setStats(String player, String rank, int kills, int rating) {
        // Player is the primary key, so a second write for the same name updates the row instead
        // of adding one. The update clause has its own placeholders, which is why rank, kills and
        // rating appear twice among the seven values.
        mysqlDatabase.execute("INSERT INTO account (player, rank, kills, rating) VALUES (?, ?, ?, ?) ON DUPLICATE KEY UPDATE rank = ?, kills = ?, rating = ?;", new Object[]{player,rank,kills,rating,rank,kills,rating});
    }

    public static void setAnotherStats(String player, int kills, int rating) {
        // Same upsert without the rank column, so an existing row keeps its rank.
        mysqlDatabase.execute("INSERT INTO account (player, kills, rating) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE kills = ?, rating = ?;", new Object[]{player,kills,rating,kills,rating});
    }
    public static boolean playerContains(String player) {
        // ResultSet::next turns the query into true when at least one row matches the name.
        return (Boolean)mysqlDatabase.executeQuery("SELECT id FROM account WHERE player = ? LIMIT 1;", ResultSet::next,new Object[]{player});
    }
    public static Integer getRating(String player)
    {
        return (Integer)mysqlDatabase.executeQuery(MysqlQuery.selectFrom("account").where("player",QuerySymbol.EQUALLY,player).limit(), (rs) -> {
            return rs.next() ? rs.getInt("rating") : 0;
        });
    }

    public static MySqlDatabase getMySql() {
        return mysqlDatabase;
    }
}
