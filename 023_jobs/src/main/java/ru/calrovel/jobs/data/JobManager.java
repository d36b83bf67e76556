/*
 * Keeps one job per concrete class, the coin multipliers per group read from the "multiple" config
 * section, and a timer that swaps each online player's board as they enter or leave a job region.
 * reload disables the current jobs and builds new woodcutter and miner instances, and list hands
 * out a snapshot for the listener and tick loops. When a tracked player with a job board leaves
 * all regions, their pending woodcutting or mining earnings are stored, deposited and reset before
 * the main board comes back. The static initializer reads Jobs.getInstance() and its config, so
 * the class must first be used after onLoad has run.
 */
package ru.calrovel.jobs.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;

import ru.cynono.relog.board.RelogBoard;
import ru.calrovel.grief.Grief;
import ru.calrovel.grief.board.AbstractBoard;
import ru.calrovel.grief.board.BoardManager;
import ru.calrovel.grief.board.MainBoard;
import ru.calrovel.jobs.Jobs;
import ru.calrovel.jobs.miner.JobMiner;
import ru.calrovel.jobs.stats.PlayerManager;
import ru.calrovel.jobs.stats.StatsLoader;
import ru.calrovel.jobs.stats.StatsPlayer;
import ru.calrovel.jobs.woodcutter.JobWoodcutter;
import ru.calrovel.structure.gamer.constants.Group;
import ru.calrovel.structure.utils.EconomyUtil;

/**
 * Данный класс служит для
 * управления в работами
 */
public final class JobManager {

    /**
     * @return шахтера
     */
    public static JobMiner getMiner() {
        // The lookup uses the class as the key, matching how reload stores each job; before the
        // first reload the map is empty and this returns null.
        return (JobMiner) JOBS.get(JobMiner.class);
    }

    /**
     * @return дровосека
     */
    public static JobWoodcutter getWoodcutter() {
        return (JobWoodcutter) JOBS.get(JobWoodcutter.class);
    }

    /**
     * Метод для перезагрузки всех работ
     */
    public static void reload() {
        // Current jobs are disabled first, so the miner refills its pending ore; the puts then
        // replace them under the same class keys. On the first call the map is empty and nothing
        // is disabled.
        list().forEach(Job::onDisable);
        JOBS.put(JobWoodcutter.class, new JobWoodcutter(JAVA_PLUGIN));
        JOBS.put(JobMiner.class, new JobMiner(JAVA_PLUGIN));
    }

    /**
     * @return неизменяемый список всех работ
     */
    public static List<Job> list() {
        // The values are copied, so callers can iterate while reload replaces entries; the order
        // follows the HashMap, so jobs have no fixed order.
        return Collections.unmodifiableList(new ArrayList<>(JOBS.values()));
    }

    /**
     * метод, чтобы получить множитель монет
     */
    public static double getMultiple(Group group) {
        // A group missing from the config gets 1.0; for example, a base price of 10 with a
        // multiplier of 1.5 becomes 15 in JobMiner.
        return MULTIPLE.containsKey(group) ? MULTIPLE.get(group) : 1.0D;
    }

    /**
     * @return обновление работ
     * каждую секунду
     */
    public static ScheduledFuture<?> getScheduler() {
        // Jobs.onDisable cancels this future to stop the board checks.
        return SCHEDULER;
    }

    private JobManager() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    private static final BoardManager BOARD_MANAGER = Grief.getInstance().getBoardManager();
    /**
     * Holds one instance per concrete job class; reload overwrites the entries.
     */
    private static Map<Class<? extends Job>, Job> JOBS = new HashMap<>();

    private static final Map<Group, Double> MULTIPLE;
    private static final Jobs JAVA_PLUGIN = Jobs.getInstance();

    private static final ScheduledFuture<?> SCHEDULER;

    static {
        MULTIPLE = new HashMap<>();
        // Each key is a group name resolved through Group.getGroupByName, and each value is that
        // group's multiplier.
        JAVA_PLUGIN.getConfig().getConfigurationSection("multiple").getValues(true).entrySet().forEach(entry ->
                MULTIPLE.put(Group.getGroupByName(entry.getKey()), (double) entry.getValue()));
        // Timed on its own single thread, first after 3 seconds, then once a second; the work is
        // handed to the main thread through Bukkit's scheduler. It is stopped by Jobs.onDisable,
        // after which the idle timer thread ends.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setRemoveOnCancelPolicy(true);
        executor.setKeepAliveTime(1L, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        // The timer thread only queues a task, so all board, stats and economy calls below run on
        // the server's main thread.
        SCHEDULER = executor.scheduleAtFixedRate(() -> Bukkit.getScheduler().runTask(JAVA_PLUGIN, () -> Bukkit.getOnlinePlayers().forEach(player -> {
            // Players that PlayerManager does not track, which the join handler normally adds, are
            // skipped.
            if (PlayerManager.getPlayer(player.getName()) != null) {
                AbstractBoard board = BOARD_MANAGER.getBoard(player.getName());
                if (board != null) {
                    // The first job whose region contains the player is chosen; if regions
                    // overlap, which one wins depends on map order.
                    Job job = JOBS.values().stream().filter(jb -> jb.getRegion().isInRegion(player.getLocation())).findFirst().orElse(null);
                    // A board is replaced only while it is the MainBoard, so a job board already
                    // shown is not recreated on later ticks.
                    if (job != null && board instanceof MainBoard) {
                        BOARD_MANAGER.getBoard(player.getName()).remove();
                        job.setBoard(player);
                    } else if (job == null && !(board instanceof MainBoard)) {
                        StatsPlayer statsPlayer = PlayerManager.getPlayer(player.getName());
                        // Payout happens only if blocks were counted. The board type decides what
                        // is paid: a woodcutter board pays woods, and any other non-main board
                        // pays mines. For example, a miner board with 3 blocks worth 45 deposits
                        // 45, then both counters go back to 0.
                        if (statsPlayer.getWoodsBlocks() > 0 || statsPlayer.getMinesBlocks() > 0) {
                            if (board instanceof JobWoodcutter.WoodcutterBoard) {
                                // The stats go to StatsLoader before the counters are zeroed
                                // below, in the same order as the NPC payout in JobMiner.
                                StatsLoader.updateOrInsertData(statsPlayer, "woods");
                                EconomyUtil.deposit(player, statsPlayer.getWoods());
                                player.sendMessage("§6§lРАБОТА: §fВы сдали деревья и получили §e" + statsPlayer.getWoods() + "§6⛂§f");
                                statsPlayer.setWoods(0);
                                statsPlayer.setWoodsBlocks(0);
                            } else {
                                StatsLoader.updateOrInsertData(statsPlayer, "mines");
                                EconomyUtil.deposit(player, statsPlayer.getMines());
                                player.sendMessage("§6§lРАБОТА: §fВы сдали руду и получили §e" + statsPlayer.getMines() + "§6⛂§f");
                                statsPlayer.setMines(0);
                                statsPlayer.setMinesBlocks(0);
                            }
                        }
                        // A RelogBoard stays in place; the Object cast lets the instanceof check
                        // compile against a type unrelated to AbstractBoard.
                        if (!((Object) board instanceof RelogBoard)) {
                            BOARD_MANAGER.getBoard(player.getName()).remove();
                            BOARD_MANAGER.setBoard(player.getName(), new MainBoard(player));
                        }
                    }
                }
            }
        })), 3L, 1L, TimeUnit.SECONDS);
    }
}
