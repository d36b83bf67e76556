package ru.calrovel.lib.sql.table;

import java.util.Arrays;
import java.util.stream.Collectors;

import ru.calrovel.lib.sql.MySqlDatabase;

/**
 * A table and its columns, created in a database unless it is there already.
 */
public class TableConstructor {

    private final String table;
    private final TableColumn[] columns;

    public TableConstructor(String table, TableColumn... columns) {
        this.table = table;
        this.columns = columns;
    }

    public void create(MySqlDatabase database) {
        database.execute("CREATE TABLE IF NOT EXISTS `" + table + "` ("
                + Arrays.stream(columns).map(TableColumn::toString).collect(Collectors.joining(", ")) + ")");
    }
}
