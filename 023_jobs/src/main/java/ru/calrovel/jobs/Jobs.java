package ru.calrovel.jobs;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.calrovel.jobs.data.Job;
import ru.calrovel.jobs.data.JobManager;
import ru.calrovel.jobs.listeners.PlayerListener;
import ru.calrovel.jobs.stats.PlayerManager;
import ru.calrovel.jobs.stats.StatsLoader;
import ru.calrovel.jobs.tops.TopsTask;

/**
 * Данный класс служит для
 * регистрации всех работ
 */
public class Jobs extends JavaPlugin {

    /**
     * обьект плагина, чтобы
     * его получить из других файлов
     */
    private static Jobs instance;

    /**
     * сохранение обьекта плагина
     * при загрузке
     */
    @Override
    public void onLoad() {
        // The instance is stored in onLoad so that JobManager's static initializer, which reads
        // Jobs.getInstance() on first use, never sees null.
        instance = this;
    }

    /**
     * большой блок кода из разных этапов
     * включения плагина
     */
    @Override
    public void onEnable() {
        // Writes the default keys into the config file. JobManager and JobMiner read the
        // "multiple", "miner" and "npces" sections without null checks, so these must exist.
        getConfig().options().copyDefaults(true);
        saveConfig();
        StatsLoader.init();
        // This is the first reference to JobManager, which runs its static block. The timer ticks
        // every 20 ticks (one second) on the main thread, and its first run comes after reload
        // below has filled the job list.
        Bukkit.getScheduler().runTaskTimer(this, () -> JobManager.list().forEach(Job::onTick), 0L, 20L);
        new PlayerListener(this);
        JobManager.reload();
        // Players already online when the plugin enables get no join event, so they are registered
        // here.
        Bukkit.getOnlinePlayers().forEach(player -> PlayerManager.addPlayer(player.getName()));
        // Runs off the main thread, first after 20 ticks, then every 18000 ticks (15 minutes).
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, new TopsTask(this), 20L, 18000L);

        String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage(new StringBuffer().append("§r[").append(name).append("] §r")
                .append("Слито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString());
    }

    /**
     * закрытие базы, выключение работ
     * и остановка обновления борд
     */
    @Override
    public void onDisable() {
        StatsLoader.getMySql().close();
        // Lets the miner put back all pending ore before the board scheduler stops.
        JobManager.list().forEach(Job::onDisable);
        JobManager.getScheduler().cancel(true);
    }

    /**
     * статичный метод, чтобы получить
     * статичный обьект этого класса
     */
    public static Jobs getInstance() {
        return instance;
    }
}
