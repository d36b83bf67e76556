/*
 * Holds a column's name, type and flags, set through chained setters. Renders them as a column
 * definition in a fixed order: type, NOT NULL, DEFAULT, AUTO_INCREMENT, PRIMARY KEY, UNIQUE.
 */
package ru.calrovel.lib.sql.table;

import ru.calrovel.api.sql.columntype.ColumnType;

/**
 * One column of a table that a TableConstructor creates.
 */
public class TableColumn {

    private final String name;
    private final ColumnType type;
    private boolean autoIncrement;
    private boolean primaryKey;
    private boolean unique;
    /**
     * Stays false unless setNull(false) is called, so columns allow NULL by default.
     */
    private boolean notNull;
    private Object defaultValue;

    public TableColumn(String name, ColumnType type) {
        this.name = name;
        this.type = type;
    }

    public TableColumn autoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
        return this;
    }

    public TableColumn primaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
        return this;
    }

    public TableColumn unigue(boolean unique) {
        this.unique = unique;
        return this;
    }

    public TableColumn setNull(boolean canBeNull) {
        this.notNull = !canBeNull;
        return this;
    }

    public TableColumn setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * The column's part of CREATE TABLE.
     */
    @Override
    public String toString() {
        // A non-null default is always a quoted literal with quotes doubled: 0 gives DEFAULT '0',
        // and it's gives 'it''s'. A null default writes no clause.
        return "`" + name + "` " + type.getSql() + (notNull ? " NOT NULL" : "")
                + (defaultValue == null ? "" : " DEFAULT '" + defaultValue.toString().replace("'", "''") + "'")
                + (autoIncrement ? " AUTO_INCREMENT" : "") + (primaryKey ? " PRIMARY KEY" : "") + (unique ? " UNIQUE" : "");
    }
}
