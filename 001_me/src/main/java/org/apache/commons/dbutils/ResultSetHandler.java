/*
 * Turns a whole JDBC ResultSet into one value of type T, letting SQLException propagate.
 */
package org.apache.commons.dbutils;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract interface ResultSetHandler<T>
{
    public abstract T handle(ResultSet resultSet)
            throws SQLException;
}
