/*
 * Stores a usage count for each pair of player name and present key in the table named by
 * MySQL.table. Each instance opens one connection in its constructor and releases it in close(),
 * so callers run their queries and then close it. getSize returns 0 when no row exists. setSize
 * inserts a row when one is missing and then updates it to the given value. SQL errors are printed
 * and swallowed, so a failed read shows up as false or 0.
 */
package ru.garnemex.cc.mysql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.entity.Player;

import ru.garnemex.cc.tools.Logger;
import ru.garnemex.cc.tools.Utils;

public class MySQLPresentsExecuter {
    private Connection connect;

    public MySQLPresentsExecuter() {
        MySQLConnect connect = new MySQLConnect("MySQL");
        this.connect = connect.getConnection();
    }

    private Connection getConnection() {
        return connect;
    }

    public void close() {
        try {
            getConnection().close();
        } catch (SQLException throwables) {
            Logger.error("Проблемы с закрытием подключения!");
        }
    }

    public void create(Player player, String item) {
        // The new row starts at size 1; setSize overwrites it straight after with the requested
        // value.
        String query = "INSERT INTO `" + getTable() + "` (`player`, `present`, `size`) VALUES (?, ?, '1');";
        try (PreparedStatement st = getConnection().prepareStatement(query)) {
            st.setString(1, player.getName());
            st.setString(2, item);
            st.execute();
            Logger.enable("+");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The method returns true when any row matches; the primary key allows at most one.
     */
    public boolean checkPlayer(Player player, String item) {
        String query = "SELECT * FROM `" + getTable() + "` WHERE player=? AND present=?";
        int ch = 0;
        try (PreparedStatement ps = getConnection().prepareStatement(query)) {
            ps.setString(1, player.getName());
            ps.setString(2, item);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                ch++;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (ch == 0) {
            return false;
        } else {
            return true;
        }
    }

    public void setSize(Player player, String item, Integer size) {
        // On a first grant no row exists yet, so create inserts size 1 and the UPDATE below sets
        // it to the given value, which is 1 when called from Grant.
        if (!checkPlayer(player, item)) {
            create(player, item);
            Logger.enable("+");
        }
        String query = "UPDATE `" + getTable() + "` SET `size` = ? WHERE `" + getTable() + "`.`player` = ? AND `" +
                getTable() + "`.`present` = ?;";
        try (PreparedStatement ps = getConnection().prepareStatement(query)) {
            // The size is bound as a string; MySQL converts it when storing it in the INT column.
            ps.setString(1, String.valueOf(size));
            ps.setString(2, player.getName());
            ps.setString(3, item);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Integer getSize(Player player, String item) {
        // A missing row means zero uses, and returning early skips the second query.
        if (!checkPlayer(player, item)) {
            return 0;
        }
        String query = "SELECT * FROM `" + getTable() + "` WHERE `" + getTable() + "`.`player` = ? AND `" +
                getTable() + "`.`present` = ?;";
        int i = 0;
        try (PreparedStatement ps = getConnection().prepareStatement(query)) {
            ps.setString(1, player.getName());
            ps.setString(2, item);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Column 3 is size in the (player, present, size) layout that MySQLLoad creates.
                i = rs.getInt(3);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * The table name is read from config on each call, so every query uses the current value.
     */
    private String getTable() {
        return Utils.getString("MySQL.table");
    }
}
