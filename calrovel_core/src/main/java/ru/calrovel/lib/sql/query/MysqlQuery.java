/*
 * Table and column names are written into the SQL text in backticks; only values become
 * placeholders. Columns given to set() come first in both the text and getValues(), followed by
 * where() conditions, so the two line up.
 */
package ru.calrovel.lib.sql.query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.calrovel.api.sql.query.QuerySymbol;

/**
 * A SELECT, INSERT, UPDATE or DELETE on one table, built step by step; toString() is its SQL with a "?" for each
 * value, and getValues() the values in that order.
 */
public class MysqlQuery {

    private final String action;
    private final String table;
    /**
     * Insertion order keeps column names and values aligned. Setting a column twice keeps its
     * first position with the later value.
     */
    private final Map<String, Object> sets = new LinkedHashMap<>();
    private final List<String> conditions = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();
    /**
     * 0 means no LIMIT clause.
     */
    private int limit;

    private MysqlQuery(String action, String table) {
        this.action = action;
        this.table = table;
    }

    public static MysqlQuery selectFrom(String table) {
        return new MysqlQuery("SELECT", table);
    }

    public static MysqlQuery insertTo(String table) {
        return new MysqlQuery("INSERT", table);
    }

    public static MysqlQuery update(String table) {
        return new MysqlQuery("UPDATE", table);
    }

    public static MysqlQuery deleteFrom(String table) {
        return new MysqlQuery("DELETE", table);
    }

    /**
     * Conditions join with AND.
     */
    public MysqlQuery where(String column, QuerySymbol symbol, Object value) {
        conditions.add("`" + column + "` " + symbol.getSql() + " ?");
        conditionValues.add(value);
        return this;
    }

    public MysqlQuery set(String column, Object value) {
        sets.put(column, value);
        return this;
    }

    /**
     * At most one row.
     */
    public MysqlQuery limit() {
        return limit(1);
    }

    public MysqlQuery limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Object[] getValues() {
        List<Object> values = new ArrayList<>(sets.values());
        values.addAll(conditionValues);
        return values.toArray();
    }

    @Override
    public String toString() {
        String columns = "`" + String.join("`, `", sets.keySet()) + "`";
        StringBuilder sql = new StringBuilder(switch (action) {
            case "SELECT" -> "SELECT * FROM `" + table + "`";
            // Two columns give "?, " once plus "?)", that is VALUES (?, ?). An INSERT needs at
            // least one set(), as repeat(-1) throws.
            case "INSERT" -> "INSERT INTO `" + table + "` (" + columns + ") VALUES (" + "?, ".repeat(sets.size() - 1) + "?)";
            // Turns `coins`, `exp` into `coins` = ?, `exp` = ?. So set("coins", 5).set("exp",
            // 7).where("name", EQUALLY, "Steve") gives values [5, 7, "Steve"].
            case "UPDATE" -> "UPDATE `" + table + "` SET " + columns.replace("`, `", "` = ?, `") + " = ?";
            // The only other action the factories create is DELETE, which uses no columns.
            default -> "DELETE FROM `" + table + "`";
        });
        if (!conditions.isEmpty()) sql.append(" WHERE ").append(String.join(" AND ", conditions));
        if (limit > 0) sql.append(" LIMIT ").append(limit);
        return sql.toString();
    }
}
