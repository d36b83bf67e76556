/*
 * Reads host, port, user and password from the core config when constructed, so CalrovelCore's
 * instance and config must already be in place. All statement work runs in synchronized methods
 * over one shared connection, so calls from different threads take turns. The MysqlQuery and
 * consumer overloads all lead into the two synchronized methods. SQL errors come out as
 * IllegalStateException carrying the SQL text.
 */
package ru.calrovel.lib.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.configuration.ConfigurationSection;

import ru.calrovel.core.CalrovelCore;
import ru.calrovel.lib.sql.query.MysqlQuery;

/**
 * One database on the MySQL server that the core's config names. The connection opens on first use and again after it
 * was closed; every statement takes its values as parameters.
 */
public class MySqlDatabase {

    private final String url;
    private final String user;
    private final String password;
    private Connection connection;

    public MySqlDatabase(String database) {
        ConfigurationSection mysql = CalrovelCore.getInstance().getConfig().getConfigurationSection("mysql");
        this.url = "jdbc:mysql://" + mysql.getString("host") + ":" + mysql.getInt("port") + "/" + database + "?characterEncoding=UTF-8";
        this.user = mysql.getString("user");
        this.password = mysql.getString("password");
    }

    public <T> T executeQuery(MysqlQuery query, ResultHandler<T> handler) {
        return executeQuery(query.toString(), handler, query.getValues());
    }

    public synchronized <T> T executeQuery(String sql, ResultHandler<T> handler, Object... params) {
        // The statement and result set close when the handler returns, so the handler must read
        // everything it needs inside handle().
        try (PreparedStatement statement = prepare(sql, params); ResultSet rs = statement.executeQuery()) {
            return handler.handle(rs);
        } catch (SQLException e) {
            throw new IllegalStateException("Could not run " + sql, e);
        }
    }

    public void executeQuery(MysqlQuery query, ResultConsumer consumer) {
        // The block returns null, which makes the lambda fit only ResultHandler. This calls the
        // handler overload instead of itself.
        executeQuery(query, rs -> {
            consumer.accept(rs);
            return null;
        });
    }

    public void executeQuery(String sql, ResultConsumer consumer) {
        executeQuery(sql, rs -> {
            consumer.accept(rs);
            return null;
        });
    }

    public void execute(MysqlQuery query) {
        execute(query.toString(), query.getValues());
    }

    public synchronized void execute(String sql, Object... params) {
        try (PreparedStatement statement = prepare(sql, params)) {
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException("Could not run " + sql, e);
        }
    }

    public synchronized void close() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException ignored) {
            // closing anyway
        }
        // Nulling the field even when close fails makes the next statement open a fresh
        // connection.
        connection = null;
    }

    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        // Opens lazily, and reopens after close() or after a connection that reports itself
        // closed.
        if (connection == null || connection.isClosed()) connection = DriverManager.getConnection(url, user, password);
        PreparedStatement statement = connection.prepareStatement(sql);
        // JDBC indexes parameters from 1, so params[0] binds the first "?".
        for (int i = 0; i < params.length; i++) statement.setObject(i + 1, params[i]);
        return statement;
    }

    /**
     * Reads what a query found.
     */
    public interface ResultHandler<T> {
        /**
         * executeQuery wraps any SQLException thrown here.
         */
        T handle(ResultSet rs) throws SQLException;
    }

    /**
     * Reads what a query found, giving nothing back.
     */
    public interface ResultConsumer {
        void accept(ResultSet rs) throws SQLException;
    }
}
