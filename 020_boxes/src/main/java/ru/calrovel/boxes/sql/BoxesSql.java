/*
 * Static access to the "boxes" table, where a row holds one player's key count for one box.
 * getValue reads the count and treats a missing row as 0. setValue first selects the row and then
 * inserts, updates or deletes it, so positive counts are stored and dropping an existing row to
 * zero or below removes it. createTable defines the columns, and the private constructor blocks
 * instances.
 */
package ru.calrovel.boxes.sql;

import java.sql.ResultSet;

import ru.calrovel.api.sql.columntype.ColumnType;
import ru.calrovel.api.sql.query.QuerySymbol;
import ru.calrovel.lib.sql.MySqlDatabase;
import ru.calrovel.lib.sql.query.MysqlQuery;
import ru.calrovel.lib.sql.table.TableColumn;
import ru.calrovel.lib.sql.table.TableConstructor;

public final class BoxesSql {

    private static final MySqlDatabase MYSQL_DATABASE = new MySqlDatabase("boxes");

    public static MySqlDatabase getMySql() {
        return MYSQL_DATABASE;
    }

    public static int getValue(String player, String boxName) {
        // The handler's result is cast to int, so the lambda must produce an Integer.
        return (int) MYSQL_DATABASE.executeQuery(MysqlQuery.selectFrom("boxes")
                .where("player", QuerySymbol.EQUALLY, player)
                .where("box", QuerySymbol.EQUALLY, boxName)
                .limit(), result -> {
            ResultSet rs = (ResultSet) result;
            // Only the first matching row is read; no row means 0.
            return rs.next() ? rs.getInt("value") : 0;
        });
    }

    public static void setValue(String player, String boxName, int value) {
        MYSQL_DATABASE.executeQuery(MysqlQuery.selectFrom("boxes")
                .where("player", QuerySymbol.EQUALLY, player)
                .where("box", QuerySymbol.EQUALLY, boxName)
                .limit(), result -> {
            ResultSet rs = (ResultSet) result;
            // Without a row, a new one is inserted with a negative value clamped to 0. So
            // setValue(p, b, 0) creates a zero row when none exists, but deletes the row when one
            // does.
            if (!rs.next()) {
                MYSQL_DATABASE.execute(MysqlQuery.insertTo("boxes")
                        .set("player", player)
                        .set("box", boxName)
                        .set("value", value < 0 ? 0 : value));
            } else if (value <= 0) {
                MYSQL_DATABASE.execute(MysqlQuery.deleteFrom("boxes")
                        .where("player", QuerySymbol.EQUALLY, player)
                        .where("box", QuerySymbol.EQUALLY, boxName)
                        .limit());
            } else {
                // Only an existing row with a positive new value is updated in place.
                MYSQL_DATABASE.execute(MysqlQuery.update("boxes")
                        .where("player", QuerySymbol.EQUALLY, player)
                        .where("box", QuerySymbol.EQUALLY, boxName)
                        .set("value", value)
                        .limit());
            }
            // The handler's value is ignored by setValue; void.class only gives the lambda
            // something to return.
            return void.class;
        });
    }

    public static void createTable() {
        // id is an auto-increment primary key, player holds up to 16 characters, box up to 64, and
        // value defaults to 0.
        new TableConstructor("boxes", new TableColumn[]{
                new TableColumn("id", ColumnType.INT_11).autoIncrement(true).primaryKey(true).unigue(true),
                new TableColumn("player", ColumnType.VARCHAR_16).setNull(false),
                new TableColumn("box", ColumnType.VARCHAR_64).setNull(false),
                new TableColumn("value", ColumnType.INT_11).setDefaultValue(0)
        }).create(MYSQL_DATABASE);
    }

    private BoxesSql() {
        // Throwing here also stops instantiation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
