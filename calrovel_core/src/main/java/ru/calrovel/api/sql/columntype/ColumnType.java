package ru.calrovel.api.sql.columntype;

/**
 * The SQL type of a table column.
 */
public enum ColumnType {
    INT_11("INT(11)"), INT_5("INT(5)"), VARCHAR_16("VARCHAR(16)"), VARCHAR_64("VARCHAR(64)"),
    BIG_INT("BIGINT"),
    ;

    private final String sql;

    ColumnType(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
