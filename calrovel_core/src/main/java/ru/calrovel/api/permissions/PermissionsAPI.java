/*
 * Reads and writes a player's group, preferring the loaded Gamer of an online player and falling
 * back to the gamers table.
 */
package ru.calrovel.api.permissions;

import ru.calrovel.api.sql.query.QuerySymbol;
import ru.calrovel.lib.sql.query.MysqlQuery;
import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.gamer.GamerManager;
import ru.calrovel.structure.gamer.constants.Group;

/**
 * Each player's group by name, kept in the core's database (online or not) and in its Gamer while it plays.
 */
public class PermissionsAPI {

    public String getPlayerGroup(String player) {
        Gamer gamer = GamerManager.getGamer(player);
        if (gamer != null) return gamer.getGroupName();
        // The row is looked up by name; with no row, the player counts as the PLAYER group.
        return GamerManager.getDatabase().executeQuery(MysqlQuery.selectFrom("gamers").where("name", QuerySymbol.EQUALLY, player).limit(),
                rs -> rs.next() ? rs.getString("group_name") : Group.PLAYER.getName());
    }

    public void setPlayerGroup(String player, String group) {
        // Inserts the row or, if one with that key exists, updates its group; group fills both
        // placeholders. The online Gamer is then updated to match.
        GamerManager.getDatabase().execute("INSERT INTO gamers (name, group_name) VALUES (?, ?) ON DUPLICATE KEY UPDATE group_name = ?", player, group, group);
        Gamer gamer = GamerManager.getGamer(player);
        if (gamer != null) gamer.setGroupName(group);
    }
}
