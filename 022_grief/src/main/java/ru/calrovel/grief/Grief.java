/*
 * Runs the game mode's startup and shutdown. It also holds the services that other classes reach
 * through the static instance. onEnable loads the configured worlds and then builds the hologram,
 * NPC, stats, board and top services. It creates the player listener, gives a board to each player
 * already online, and starts a repeating async task. That task shares the tick counter, and the
 * counter drives the periodic top refresh. onDisable removes every board before it closes the
 * stats database connection.
 */
package ru.calrovel.grief;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.grief.board.AbstractBoard;
import ru.calrovel.grief.board.BoardManager;
import ru.calrovel.grief.board.MainBoard;
import ru.calrovel.grief.hologram.HologramManager;
import ru.calrovel.grief.listeners.PlayerListener;
import ru.calrovel.grief.npc.NPCManager;
import ru.calrovel.grief.stats.StatsLoader;
import ru.calrovel.grief.top.GriefTop;
import ru.calrovel.structure.utils.BukkitUtil;

public class Grief extends JavaPlugin {
    @Override
    public void onLoad() {
        // The instance is set in onLoad, before onEnable runs, because AbstractBoard and MainBoard
        // read Grief.getInstance() in their static initializers.
        instance = this;
    }

    @Override
    public void onEnable() {
        // Writes the bundled default config only if none exists, so the getConfig reads below
        // always find a file.
        saveDefaultConfig();

        // Each listed world is loaded, or generated if absent, before the getWorld("spawn") call,
        // so "spawn" can come from this list.
        getConfig().getStringList("load_worlds").forEach(worldName -> new WorldCreator(worldName).createWorld());

        // Null if no world named "spawn" is loaded; the timer task below skips the void check then.
        spawn = Bukkit.getWorld("spawn");

        hologramManager = new HologramManager(this);
        npcManager = new NPCManager(this);

        // Stats must be ready before any board exists, because the AbstractBoard constructor calls
        // StatsLoader.getData.
        StatsLoader.init();

        boardManager = new BoardManager();

        griefTop = new GriefTop(this);

        new PlayerListener(this);

        // Players who are already online when the plugin enables get no join event, so they
        // receive their MainBoard here.
        Bukkit.getOnlinePlayers().forEach(
                player -> boardManager.setBoard(player.getName(), new MainBoard(player))
        );

        int voidSpawn = getConfig().getInt("void_spawn");

        // Players falling below the void level at spawn are sent to a safe random spot; the top refreshes every 900 runs
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> {
            if (spawn != null) spawn.getPlayers().forEach(player -> {
                if (player.getLocation().getBlockY() < voidSpawn) {
                    // Resetting fall distance keeps the long drop from doing damage after the
                    // player is moved.
                    player.setFallDistance(0);
                    // The chat call is handed to BukkitUtil.runTask instead of being made directly
                    // from this async task.
                    BukkitUtil.runTask(() -> player.chat("/rrtp safe"));
                }
            });

            // The task starts after 10 ticks and repeats every 20 ticks. The first refresh comes
            // on run 901, when tick reaches 900. The reset to 0 and the increment then leave tick
            // at 1, so later refreshes come every 900 runs.
            if (tick == 900) {
                griefTop.updateData();
                tick = 0;
            }

            tick++;
        }, 10L, 20L);

        // A below-name objective is created only when the main scoreboard has none, so an existing
        // one is kept.
        if (Bukkit.getScoreboardManager().getMainScoreboard().getObjective(DisplaySlot.BELOW_NAME) == null) {
            GalaxyAPI.getScoreBoardAPI().createGameObjective(true, false);
        }

        String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
    }

    @Override
    public void onDisable() {
        // Each remove() also deletes its own entry from the map being iterated, which
        // ConcurrentHashMap's weakly consistent iterator tolerates.
        boardManager.getBoards().forEach(AbstractBoard::remove);
        StatsLoader.getMySql().close();
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }

    public NPCManager getNpcManager() {
        return npcManager;
    }

    public BoardManager getBoardManager() {
        return boardManager;
    }

    public GriefTop getGriefTop() {
        return griefTop;
    }

    public World getSpawn() {
        return spawn;
    }

    public int getTick() {
        return tick;
    }

    public static Grief getInstance() {
        return instance;
    }

    private static Grief instance;

    private HologramManager hologramManager;
    private NPCManager npcManager;
    private BoardManager boardManager;
    private GriefTop griefTop;
    private World spawn;
    private int tick;
}
