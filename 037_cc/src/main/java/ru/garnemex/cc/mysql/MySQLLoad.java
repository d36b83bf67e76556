/*
 * Creates the presents table once at startup. It gets a connection from the "MySQL" config
 * section, runs CREATE TABLE IF NOT EXISTS for the table named in MySQL.table, then closes that
 * connection. After createTables the instance holds a closed connection.
 */
package ru.garnemex.cc.mysql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import ru.garnemex.cc.tools.Logger;
import ru.garnemex.cc.tools.Utils;

public class MySQLLoad {
    private Connection connect;

    public MySQLLoad() {
        MySQLConnect connect = new MySQLConnect("MySQL");
        this.connect = connect.getConnection();
    }

    private Connection getConnection() {
        return connect;
    }

    public void createTables() {
        createTablePresents();
        try {
            // The connection is closed after the table is created, so this method works only once
            // per instance.
            getConnection().close();
        } catch (SQLException throwables) {
            Logger.error("Проблемы с закрытием подключения!");
        }
    }

    private String getTable() {
        return Utils.getString("MySQL.table");
    }

    private void createTablePresents() {
        try {
            // The table name is joined into the SQL text because identifiers cannot be bound as
            // parameters. The primary key on (player, present) keeps one row per player per
            // present.
            PreparedStatement ps = getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS `" + getTable() + "` ( `player` VARCHAR(16) NOT NULL, " +
                    " `present` VARCHAR(20) NOT NULL , " +
                    " `size` INT(200) NOT NULL , " +
                    "   PRIMARY KEY  (`player`, `present`)) ENGINE = InnoDB;");
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
