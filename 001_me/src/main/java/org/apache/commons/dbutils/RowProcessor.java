/*
 * Declares conversions of JDBC ResultSet data into an Object array, a bean of a given class, a
 * list of such beans, or a map keyed by String, and every method may throw SQLException.
 */
package org.apache.commons.dbutils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public abstract interface RowProcessor
{
    public abstract Object[] toArray(ResultSet resultSet)
            throws SQLException;

    public abstract <T> T toBean(ResultSet resultSet, Class<T> type)
            throws SQLException;

    public abstract <T> List<T> toBeanList(ResultSet resultSet, Class<T> type)
            throws SQLException;

    public abstract Map<String, Object> toMap(ResultSet resultSet)
            throws SQLException;
}
