package ru.calrovel.api.sql.query;

/**
 * How a WHERE condition compares its column with its value.
 */
public enum QuerySymbol {
    EQUALLY("=");

    private final String sql;

    QuerySymbol(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
