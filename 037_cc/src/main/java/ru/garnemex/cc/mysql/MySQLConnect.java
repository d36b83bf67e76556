/*
 * Opens a MySQL JDBC connection from five config values read under a prefix; for example, "MySQL"
 * reads "MySQL.host", "MySQL.port" and so on. The connection is opened in the constructor, and a
 * failure is only logged, which leaves connection null. Callers take the connection from
 * getConnection and close it themselves.
 */
package ru.garnemex.cc.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import ru.garnemex.cc.tools.Logger;
import ru.garnemex.cc.tools.Utils;

public class MySQLConnect {

    private String host;
    private String port;
    private String database;
    private String username;
    private String password;
    private Connection connection;

    public MySQLConnect(String value) {
        this.host = Utils.getString(value + ".host");
        this.port = Utils.getString(value + ".port");
        this.database = Utils.getString(value + ".database");
        this.username = Utils.getString(value + ".user");
        this.password = Utils.getString(value + ".password");

        try {
            this.connect();
        } catch (ClassNotFoundException e) {
            Logger.error("Проблемы с подключением к базе данных!");
        }
    }

    /**
     * This only checks for null; a connection that was closed still counts as connected.
     */
    public boolean isConnected() {
        return (connection == null ? false : true);
    }

    public void connect() throws ClassNotFoundException {
        if (!isConnected())
            try {
                connection = DriverManager.getConnection("jdbc:mysql://" + this.host + ":" + this.port + "/" + this.database + "?useSSL=false", this.username,
                        this.password);
            } catch (SQLException e) {
                Logger.error("Проблемы с подключением к базе данных");
            }
    }

    public Connection getConnection() {
        return connection;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getDataBase() {
        return database;
    }

    public String getUserName() {
        return username;
    }

    public String getPassword() {
        return password;
    }

}
