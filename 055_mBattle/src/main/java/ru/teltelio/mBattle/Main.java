/*
 * Serves as the plugin's entry point and shared state. On enable it loads gems.yml, data.yml and
 * gui.yml through Config, reads the colour strings, and registers the placeholder expansion, the
 * Vault economy lookup, the battle command and both listeners. Other classes reach the loaded
 * files and messages through the public static fields and helpers. Gems and levels are stored per
 * player name in gems.yml. Adding gems turns every full threshold of gems into one level.
 */
package ru.teltelio.mBattle;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * inst is set on enable, and getCfg and getMessage depend on it, so those helpers cannot run
     * before the plugin is enabled.
     */
    public static Main inst;
    public static FileConfiguration data;
    public static FileConfiguration gems;
    public static FileConfiguration gui;

    public static Economy economy = null;

    public static String prefix;
    public static String color;
    public static String endcolor;

    @Override
    public void onEnable(){
        inst = this;

        // Config.init runs before the three Config.get calls that read files through it.
        Config.init();

        gems = Config.get("gems.yml");
        data = Config.get("data.yml");
        gui = Config.get("gui.yml");

        // Each of these keys must exist in config.yml, because replace is called on the value
        // directly.
        prefix = getConfig().getString("prefix").replace("&", "§");
        color = getConfig().getString("color").replace("&", "§");
        endcolor = getConfig().getString("endcolor").replace("&", "§");

        new Placeholders().register();

        // Money

        setupEconomy();

        // Command - Battle

        this.getCommand("battle").setExecutor(new BattleCommand());

        // Listener - Battle

        getServer().getPluginManager().registerEvents(new EventListener(), this);

        // Listener - Menu

        getServer().getPluginManager().registerEvents(new GuiListener(), this);

        final String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://leaks.example/§r");
    }
    @Override
    public void onDisable(){
        // On disable, every online player who has one of the configured GUI titles open has it
        // closed.
        for (Player all : Bukkit.getOnlinePlayers()) {
            if (all.getOpenInventory() == null) {
                continue;
            }

            String title = all.getOpenInventory().getTitle();
            for (String s : gui.getConfigurationSection("").getKeys(false)) {
                if (title.equals(getMessageGui(s + ".title"))) {
                    all.closeInventory();
                }
            }
        }
    }

    public static FileConfiguration getGui() {
        return gui;
    }
    public static FileConfiguration getCfg() {
        return inst.getConfig();
    }
    public static String getMessage(String s) {return inst.getConfig().getString(s).replace("&", "§");}
    public static String getMessageGui(String s) {return getGui().getString(s).replace("&", "§");}

    // gems

    public static FileConfiguration getGems() {
        return gems;
    }
    public static Integer getGemsPlayer(String name) {
        return gems.getInt(name+ ".gems");
    }
    /**
     * Gems are added and saved first. Once the total reaches gems-to-new-level, the total is
     * divided by the threshold and setNewLevel runs that many times, each time raising the level
     * by one and removing one threshold of gems. For example, with a threshold of 100 and 250
     * gems, the player gains 2 levels and keeps 50 gems.
     */
    public static void addGemsPlayer(String name, int i) {
        gems.set(name + ".gems", gems.getInt(name + ".gems") + i);
        Config.save(gems, "gems.yml");
        if (getGemsPlayer(name) >= getCfg().getInt("gems-to-new-level")) {
            for (int s = getGemsPlayer(name) / getCfg().getInt("gems-to-new-level"); s > 0; s--) {
                setNewLevel(name);
            }
            Player p = Bukkit.getPlayer(name);
            if (p != null) {
                // NewLevelTitle is split on %nl into a title and a subtitle. The -1 limit keeps an
                // empty subtitle when nothing follows the marker.
                String[] title = getCfg().getString("NewLevelTitle").split("%nl", -1);
                p.sendMessage(getMessage("NewLevelMessage").replace("%newlevel%", gems.getInt(name+ ".level") + ""));
                p.sendTitle(title[0].replace("&", "§").replace("%newlevel%", gems.getInt(name+ ".level") + ""),
                        (title.length > 1 ? title[1] : "").replace("&", "§").replace("%newlevel%", gems.getInt(name+ ".level") + ""));
            }
        }
    }
    public static void setGemsPlayer(String name, int i) {
        gems.set(name + ".gems", i);
        Config.save(gems, "gems.yml");
    }
    public static void resetGemsPlayer(String name) {
        gems.set(name + ".gems", 0);
        Config.save(gems, "gems.yml");
    }
    /**
     * Removing more gems than a player holds sets the balance to 0 instead of a negative number.
     */
    public static void removeGemsPlayer(String name, int i) {

        int gem = gems.getInt(name + ".gems");

        if (gem - i < 0) {
            gems.set(name + ".gems", 0);
            Config.save(gems, "gems.yml");
        }
        else {
            gems.set(name + ".gems", gems.getInt(name + ".gems") - i);
            Config.save(gems, "gems.yml");
        }
    }

    // levels

    public static void setNewLevel(String name) {
        gems.set(name + ".level", gems.getInt(name + ".level") + 1);
        Config.save(gems, "gems.yml");
        removeGemsPlayer(name, getCfg().getInt("gems-to-new-level"));
    }

    public static Integer getLevel(OfflinePlayer p) {
        return gems.getInt(p.getName() + ".level");
    }

    // money

    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(
                net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }

}
