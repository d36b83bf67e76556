package ru.calrovel.structure.gamer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.calrovel.api.sql.columntype.ColumnType;
import ru.calrovel.api.sql.query.QuerySymbol;
import ru.calrovel.lib.sql.MySqlDatabase;
import ru.calrovel.lib.sql.query.MysqlQuery;
import ru.calrovel.lib.sql.table.TableColumn;
import ru.calrovel.lib.sql.table.TableConstructor;
import ru.calrovel.structure.gamer.constants.Group;
import ru.calrovel.structure.utils.BukkitUtil;

/**
 * Loads a joining player's Gamer from the core's database off the main thread, and forgets it when the player
 * leaves. Until it is loaded, getGamer returns null.
 */
public final class GamerManager implements Listener {

    private static final Map<String, Gamer> GAMERS = new ConcurrentHashMap<>();
    private static final MySqlDatabase DATABASE = new MySqlDatabase("calrovelcore");

    public GamerManager() {
        new TableConstructor("gamers",
                new TableColumn("name", ColumnType.VARCHAR_16).primaryKey(true),
                new TableColumn("group_name", ColumnType.VARCHAR_16).setNull(false).setDefaultValue(Group.PLAYER.getName())
        ).create(DATABASE);
    }

    public static Gamer getGamer(Player player) {
        return GAMERS.get(player.getName());
    }

    public static Gamer getGamer(String name) {
        return GAMERS.get(name);
    }

    public static MySqlDatabase getDatabase() {
        return DATABASE;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        String name = e.getPlayer().getName();
        BukkitUtil.runTaskAsync(() -> GAMERS.put(name, DATABASE.executeQuery(MysqlQuery.selectFrom("gamers")
                .where("name", QuerySymbol.EQUALLY, name).limit(), rs -> new Gamer(name, rs.next() ? rs.getString("group_name") : Group.PLAYER.getName()))));
    }

    /**
     * MONITOR, so the other plug-ins' quit handlers still find the Gamer.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent e) {
        GAMERS.remove(e.getPlayer().getName());
    }
}
