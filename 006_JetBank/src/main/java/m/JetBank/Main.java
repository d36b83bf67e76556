/*
 * Plugin entry point: on enable it requires a Vault economy provider, then registers the bank
 * command and listeners, loads the shared prefix, colour and YAML data, and starts a repeating
 * task. Each time the JETBANK cooldown runs out, the task re-arms it and raises every online
 * player's stored bank balance by the server rate, capped at their max, saving data.yml and
 * messaging them.
 */
package m.JetBank;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	
	public static FileConfiguration data;
	public static FileConfiguration config;
	public static Main inst;
	/**
	 * Filled by setupEconomy; Econom calls through it, so it stays null when no Vault provider is
	 * registered.
	 */
	public static Economy economy;
	
	public static String prefix, code;
	
	
	public void onEnable() {
		
		// Проверяет загружен ли Vault.
if (!setupEconomy()) {
			
			Logger.error("§4");
			Logger.error("§4 .----------------------------------------------------------. ");
			Logger.error("§4| .-------------------------------------------------------. |");
			Logger.error("§4| |             \t\t\t\t\t\t§c| |");
			Logger.error("§4| |            §4ERROR: §7Установите плагин Vault                 §d| |");
			Logger.error("§4| |              §7Данный плагин будет выключен!              \t§d| |");
			Logger.error("§4| |             \t\t\t\t\t\t§c| |");
			Logger.error("§4| '-------------------------------------------------------' |");
			Logger.error("§4'-----------------------------------------------------------'");
			Logger.error("§4");
			
			// Disabling and returning here skips every registration below and leaves inst unset.
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		
		}
				
		inst = this;
		
		Logger.info("§d");
		Logger.info("§d .----------------------------------------------------------. ");
		Logger.info("§d| .-------------------------------------------------------. |");
		Logger.info("§d| |             \t\t\t\t\t\t§e| |");
		Logger.info("§d| |            §7Плагин: §dJetBank§8| §7Версия: §d2.0                 §d| |");
		Logger.info("§d| |        §7Создан для §dStarHaven §8- §dsite.example/server  \t§d| |");
		Logger.info("§d| |             \t\t\t\t\t\t§e| |");
		Logger.info("§d| '-------------------------------------------------------' |");
		Logger.info("§d'-----------------------------------------------------------'");
		Logger.info("§d");
		
		
		// Регистрация команды.
		getCommand("bank").setExecutor(new CMD());
		
		// Регистрация слушателя событий.
		Bukkit.getPluginManager().registerEvents(this, this);
		
		// Регистрация ещё одного класса.
		getServer().getPluginManager().registerEvents(new Events(), this);
		
		// Общие переменные.
		Main.prefix = getConfig().getString("prefix");
		Main.code = getConfig().getString("main-color");
		config = Config.get("config.yml");
		data = Config.get("data.yml");
		
		// Создание конфигов.
		Config.init();
	
	    // Arms the JETBANK cooldown with 60*60*1000 = 3,600,000 so the timer below has something
	    // to check.
	    Cooldowns.tryCooldown("JETBANK", 60*60*1000);
	    
	    // Runs every 20 ticks after a 20-tick delay, but only pays out once the cooldown has
	    // expired.
	    getServer().getScheduler().runTaskTimer(this, new Runnable() {
			public void run() {
				if (Cooldowns.containsCooldown("JETBANK") && Cooldowns.getCooldown("JETBANK") <= 0) {
					Cooldowns.tryCooldown("JETBANK", 60*60*1000);
					
					if (Bukkit.getOnlinePlayers().size() != 0) {
						
						for (Player all : Bukkit.getOnlinePlayers()) {
							// getInt yields 0 for a missing path, so players with no bank entry or
							// an empty balance are skipped.
							if (data.getInt(all.getName() + ".balance") != 0) {
								int bet = data.getInt("server.bet");
								int bal = data.getInt(all.getName() + ".balance");
								
								// The new balance is bal/100*bet+bal in integer math, so the rate
								// applies only to whole hundreds: bal 250, bet 10 gives 2*10+250 =
								// 270, while bal 99 stays 99. Above max, the balance is set to max
								// instead.
								if(bal/100*bet+bal > data.getInt(all.getName() + ".max")) {
									data.set(all.getName() + ".balance", data.getInt(all.getName() + ".max"));
									Config.save(data, "data.yml");
									if (data.getBoolean(all.getName() + ".titles")) {
										// The config text must contain %nl%; the part before it
										// becomes the title and the part after it the subtitle,
										// with & turned into § and %bet% into the rate.
										String[] title = getConfig().getString("title.max").split("%nl%");
										all.sendTitle(title[0].replace("&", "§").replace("%bet%", String.valueOf(bet)), title[1].replace("&", "§").replace("%bet%", String.valueOf(bet)));
										all.sendMessage(prefix+"Что бы отключить титлы, введите "+getCode()+"/bank titles!");
									} else all.sendMessage(prefix+"Что бы включить титлы, введите "+getCode()+"/bank titles!");
									all.sendMessage(prefix+"Ваше хранилище переполено!");
								} 
								
								// A value exactly equal to max matches neither branch, so the
								// balance is then left unchanged.
								if(bal/100*bet+bal < data.getInt(all.getName() + ".max")) {
									data.set(all.getName() + ".balance", bal/100*bet+bal);
									Config.save(data, "data.yml");
									if (data.getBoolean(all.getName() + ".titles")) {
										String[] title = getConfig().getString("title.addbet").split("%nl%");
										all.sendTitle(title[0].replace("&", "§").replace("%bet%", String.valueOf(bet)), title[1].replace("&", "§").replace("%bet%", String.valueOf(bet)));
										all.sendMessage(prefix+"Что бы отключить титлы, введите "+getCode()+"/bank titles!");
									} else all.sendMessage(prefix+"Что бы включить титлы, введите "+getCode()+"/bank titles!");
									all.sendMessage(prefix+"Ваш банковский депозит был обновлен!");
								}
							}
						}
					}
				}
			}
		}, 20, 20);
	           
        final String name = ((PluginBase) JavaPlugin.getProvidingPlugin(((Object) this).getClass())).getName();
        ((CommandSender) Bukkit.getConsoleSender()).sendMessage(new StringBuffer().append("§r[").append(name).append("] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString());
		
	} 
	
	
	/**
	 * Checks that s fits a Java int without parsing most inputs: an optional leading minus, then 1
	 * to 10 decimal digits.
	 */
	public static boolean isInteger(String s) {
		 
		if(s.startsWith("-")) {
			s=s.substring(1);
		}
		 
	    // Ten is the digit count of 2147483647, the largest int, so longer strings cannot fit.
	    if(s.isEmpty() || s.length()>10) return false;
	 
	    for(int idx = 0; idx < s.length(); idx++) {
	        char c = s.charAt(idx);
	        if(Character.digit(c,10) < 0) return false;
	    }
	 
	    // Only ten-digit strings can overflow, so only they are parsed and bounded; since the sign
	    // was dropped, -2147483648 is rejected as well.
	    if(s.length()==10) {
	        long l = Long.parseLong(s);
	     	if(l > 0x7fffffff) return false;
	    }
	    return true;      
	} 
	
	// Получение перемеменной main-color (главные цвет) из config.yml
	public static String getCode() {
		return code;
	}
	
	
	// Подключение эконимики.
	private boolean setupEconomy() {

        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
       if (economyProvider != null) {
            economy = economyProvider.getProvider();
       }

        // True only when a provider was found and it returned a non-null Economy.
        return (economy != null);
		
	}
}
