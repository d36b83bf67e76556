package ru.calrovel.structure.gamer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.calrovel.api.event.gamer.AsyncGamerJoinEvent;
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
 * leaves, saving its time on the server. Until it is loaded, getGamer returns null.
 */
public final class GamerManager implements Listener {

    private static final Map<String, Gamer> GAMERS = new ConcurrentHashMap<>();
    private static final MySqlDatabase DATABASE = new MySqlDatabase("calrovelcore");

    public GamerManager() {
        new TableConstructor("gamers",
                new TableColumn("name", ColumnType.VARCHAR_16).primaryKey(true),
                new TableColumn("group_name", ColumnType.VARCHAR_16).setNull(false).setDefaultValue(Group.PLAYER.getName()),
                new TableColumn("coins", ColumnType.INT_11).setNull(false).setDefaultValue(0),
                new TableColumn("online", ColumnType.INT_11).setNull(false).setDefaultValue(0),
                new TableColumn("exp", ColumnType.INT_11).setNull(false).setDefaultValue(0)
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

    /**
     * Then AsyncGamerJoinEvent tells the plug-ins, if the player is still on.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        String name = e.getPlayer().getName();
        BukkitUtil.runTaskAsync(() -> {
            Gamer gamer = DATABASE.executeQuery(MysqlQuery.selectFrom("gamers").where("name", QuerySymbol.EQUALLY, name).limit(),
                    rs -> rs.next() ? new Gamer(name, rs.getString("group_name"), rs.getInt("coins"), rs.getInt("online"), rs.getInt("exp")) : new Gamer(name, Group.PLAYER.getName(), 0, 0, 0));
            // A player who left before it was loaded is neither kept nor announced.
            GAMERS.put(name, gamer);
            if (Bukkit.getPlayerExact(name) == null) {
                GAMERS.remove(name, gamer);
                return;
            }
            Bukkit.getPluginManager().callEvent(new AsyncGamerJoinEvent(gamer));
        });
    }

    /**
     * MONITOR, so the other plug-ins' quit handlers still find the Gamer; its time on the server is saved.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent e) {
        Gamer gamer = GAMERS.remove(e.getPlayer().getName());
        if (gamer != null) save(gamer);
    }

    /**
     * Saves the players still on when the server stops, as it stops the plug-ins before they leave.
     */
    public static void saveAll() {
        GAMERS.values().forEach(GamerManager::save);
    }

    private static void save(Gamer gamer) {
        DATABASE.execute("INSERT INTO gamers (name, online, exp) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE online = ?, exp = ?",
                gamer.getName(), gamer.getOnline(), gamer.getExp(), gamer.getOnline(), gamer.getExp());
    }
}
