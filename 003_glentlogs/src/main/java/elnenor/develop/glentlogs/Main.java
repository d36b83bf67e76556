package elnenor.develop.glentlogs;

import elnenor.develop.glentlogs.utils.MySQL;
import elnenor.develop.glentlogs.utils.YamlUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.node.NodeAddEvent;
import net.luckperms.api.event.node.NodeClearEvent;
import net.luckperms.api.event.node.NodeRemoveEvent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    public static Main instance;
    public YamlConfiguration config;
    List <String> legacyPermissions;
    LuckPerms api;

    String chatURL;
    String usersURL;

    public void onEnable() {
        instance = this;

        loadConfig();

        Bukkit.getPluginManager().registerEvents(new CheckListener(), this);

        enableMySQL();
        enableAPI();

        loadMainLog();

        DayStatistic.start();

        chatURL = config.getString("chat.url");
        usersURL = config.getString("users.url");

        checkPlayers();

        PluginBase p = getProvidingPlugin(getClass());
        String name = p.getName();
        Bukkit.getConsoleSender()
                .sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://hightleak.xyz/§r");
    }

    private void loadMainLog() {
        File f = new File("/home/glentlogs.log");
        if (!f.exists()) try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void enableAPI() {
        if(new File(getDataFolder().getParentFile().getAbsolutePath() + "/LuckPerms").exists()) {
            RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager().getRegistration(LuckPerms.class);
            if(provider != null) {
                api = provider.getProvider();
                System.out.println("§a[GlentLogs] LuckPerms API подключён!");
                loadPermissions();
                loadEvents();
            } else {
                System.out.println("§e[GlentLogs] LuckPerms API не подключён! Подключена проверка на ОПку и рандомное право!");
            }
        } else {
            System.out.println("§e[GlentLogs] LuckPerms API не подключён! Подключена проверка на ОПку и рандомное право!");
        }
    }

    private void loadEvents() {
        EventBus eventBus = api.getEventBus();
        eventBus.subscribe(this, NodeAddEvent.class, this::NodeAddEvent);
        eventBus.subscribe(this, NodeClearEvent.class, this::NodeClearEvent);
        eventBus.subscribe(this, NodeRemoveEvent.class, this::NodeRemoveEvent);
    }

    private void NodeAddEvent(NodeAddEvent e) {
        CheckListener.nodeAddEvent(e);
    }

    private void NodeClearEvent(NodeClearEvent e) {
        CheckListener.nodeClearEvent(e);
    }

    private void NodeRemoveEvent(NodeRemoveEvent e) {
        CheckListener.nodeRemoveEvent(e);
    }

    public void onDisable() {
        DayStatistic.close();
        MySQL.close();
    }

    private void enableMySQL() {
        ConfigurationSection mysql = config.getConfigurationSection("mysql");
        if(mysql != null) {
            //logs

            MySQL.createConnection(
                    mysql.getString("ip", "localhost"),
                    mysql.getString("port", "3306"),
                    mysql.getString("database"),
                    mysql.getString("username"),
                    mysql.getString("password"));

            String[] columns = new String[] {
                    "date VARCHAR(40) NOT NULL",
                    "filepath VARCHAR(40) NOT NULL",
                    "type VARCHAR(40) NOT NULL",
                    "command VARCHAR(256) NOT NULL"
            };

            MySQL.createTable("history", columns);
            MySQL.createTable("luckperms", columns);
            //statistic

            String[] statistic = new String[] {
                    "date VARCHAR(40)",
                    "moneyDay INT DEFAULT 0",
                    "moneyMonth INT DEFAULT 0",
                    "moneyAll INT DEFAULT 0",
                    "newJoins INT DEFAULT 0",
                    "uniqueJoins INT DEFAULT 0",
                    "allJoins INT DEFAULT 0"
            };

            MySQL.createTable("statistic", statistic);

            MySQL.createTable("players",
                    "name VARCHAR(40)",
                    "lastjoin BIGINT");
        }
    }


    private void checkPlayers() {
        List <String> admins = Main.getInstance().getConfig().getStringList("admins");
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                // random alphanumeric permission that no regular player should hold
                String permission = new Random().ints(48, 123)
                        .filter(i -> i >= 48 && i <= 57 || i >= 65 && i <= 90 || i >= 97 && i <= 122)
                        .limit(new Random().nextInt(8) + 16)
                        .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append)
                        .toString();
                for(Player p : Bukkit.getOnlinePlayers()) {
                    if(!admins.contains(p.getUniqueId().toString()) && !admins.contains(p.getUniqueId().toString() + ":" + p.getAddress().getAddress().getHostAddress())) {
                            CheckListener.liteCheckPlayer(p, permission);
                    }
                }
            }
        }, 0, 20L);
    }

    public LuckPerms getAPI() {
        return api;
    }

    private void loadPermissions() {
        legacyPermissions = config.getStringList("legacy-permissions.whitelist");
        List <String> admins = Main.getInstance().getConfig().getStringList("admins");
        for(Player p : Bukkit.getOnlinePlayers()) {
            if(!admins.contains(p.getUniqueId().toString()) && !admins.contains(p.getUniqueId().toString() + ":" + p.getAddress().getAddress().getHostAddress())) {
                CheckListener.hardCheckPlayer(p);
            }
        }
    }

    public List<String> getPermissions() {
        return legacyPermissions;
    }

    public void loadConfig() {
        config = YamlUtils.load("config");
    }

    @Override
    public YamlConfiguration getConfig() {
        return config;
    }

    public static Main getInstance() {
        return instance;
    }

    public String getUsersURL() {
        return usersURL;
    }

    public String getChatURL() {
        return chatURL;
    }
}
