/*
 * Plugin entry point. It loads the config and reads the server name, which names the streak table.
 * It registers the rewards command and the quit listener only when a Vault economy is found and
 * the MySQL connection succeeds. On shutdown it saves every online player's cached state. The
 * config, the economy and the server name are exposed through getters used by the other classes.
 */
package elnenor.develop.glentrewards;

import elnenor.develop.glentrewards.utils.MySQL;
import elnenor.develop.glentrewards.utils.YamlUtils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public static Main instance;
	public static Economy economy;
	public YamlConfiguration config;
	public String serverName;

	@Override
	public void onEnable() {
        instance = this;
        loadConfig();
        // Defaults to "global" when the config sets no server.
        serverName = config.getString("server", "global");
        // Short-circuit evaluation means MySQL is not tried when no economy provider is
        // registered.
        if (setupEconomy() && enableMySQL()) {
    		getCommand("rewards").setExecutor(new Command());
    		Bukkit.getPluginManager().registerEvents(new EventListener(), this);
        }
        Object object = null;
        String name = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
        ((CommandSender)Bukkit.getConsoleSender()).sendMessage(new StringBuffer().append("§r[").append(name).append("] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://hightleak.xyz/§r").toString());
	}

	@Override
	public void onDisable() {
		EventListener.save();
	}

	private boolean enableMySQL() {
		ConfigurationSection mysql = config.getConfigurationSection("mysql");
		if (mysql != null) {
			if (MySQL.createConnection(
					mysql.getString("ip", "localhost"),
					mysql.getString("port", "3306"),
					mysql.getString("database"),
					mysql.getString("username"),
					mysql.getString("password")
					)) {
				// The streak table is named after the server, while the cooldown table is always
				// named delay, so servers sharing a database share cooldowns.
				MySQL.createTable(serverName, "player VARCHAR(40)", "lastget BIGINT", "day INT DEFAULT 1");
				MySQL.createTable("delay", "player VARCHAR(40)", "reward VARCHAR(40)", "timeleft BIGINT");
				return true;
			} else {
				return false;
			}
		} else {
			System.out.println("§7[§eGlentRewards§7] §fНе найдено данных для подключения к MySQL");
			return false;
		}
	}

    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> EconomyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (EconomyProvider != null) economy = EconomyProvider.getProvider();
        if (economy == null) {
            System.out.println("§c[GlentRewards] Vualt не найден");
            onDisable();
        }
        return (economy != null);
    }

    public void loadConfig() {
		this.config = YamlUtils.load("config");
	}

	/**
	 * Overrides JavaPlugin's getConfig, so callers get the configuration loaded by loadConfig
	 * instead of Bukkit's default one.
	 */
	public YamlConfiguration getConfig() {
		return this.config;
	}
	
	public static Main getInstance() {
		return instance;
	}
	
	public static Economy getEconomy() {
		return economy;
	}

	public String getServerName() {
		return serverName;
	}

}
