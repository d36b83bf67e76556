/*
 * Grants configured potion effects to any online player wearing a full armor set whose lore
 * matches the set defined in config, and removes them when the set comes off. On enable it stores
 * the instance in a static field, writes the default config, registers the command and starts a
 * repeating task that checks every online player every 20 ticks. For each match the task applies
 * every configured effect and records the player's name in the shared static list. When a recorded
 * player no longer matches, it strips those effect types once and drops the name.
 */
package ru.teltelio.aviarmore;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin {

	/**
	 * Set at the start of onEnable; the timer and item builders read config through it, so it is
	 * null before enable.
	 */
	public static Main inst;
	/**
	 * Names of players who matched on the previous pass; this lets the task remove effects only
	 * from players who got them from the set, and only once.
	 */
	public static ArrayList<String> list = new ArrayList<String>();

	public void onEnable() {
		inst = this;
		// Writes the bundled config.yml to the data folder only if none exists yet, so later reads
		// of "effects" and "effect-items" find their keys.
		saveDefaultConfig();
		getCommand("aviarmore").setExecutor(new CommandArmor()); // регистрация команды из класса CommandArmor
		Bukkit.getLogger().info("\u00a7e\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2500\u2500\u2500\u2588\u2500\u2588\u2588\u2588\u2500\u2500\u2500\u2500\u2588\u2500\u2500\u2500\u2588\u2500\u2500\u2500\u2500\u2588\u2500\u2588\u2588\u2500\u2588\u2500\u2500\u2500\u2500\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2500\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2500\u2588\u2588\u2500\u2588\u2500\u2588\u2588\u2588\u2500\u2588\u2588\u2500\u2588\u2500\u2588\u2500\u2588\u2588\u2500\u2588\u2588\u2500\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2500\u2500\u2500\u2588\u2500\u2588\u2588\u2588\u2500\u2588\u2588\u2500\u2588\u2500\u2500\u2500\u2588\u2500\u2500\u2500\u2500\u2588\u2500\u2500\u2588\u2588\u2588\u2500\u2500\u2500\u2500\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2500\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2500\u2588\u2588\u2500\u2588\u2500\u2588\u2588\u2588\u2500\u2588\u2500\u2588\u2588\u2500\u2588\u2500\u2588\u2588\u2500\u2588\u2588\u2500\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2500\u2588\u2588\u2588\u2500\u2500\u2500\u2588\u2500\u2500\u2500\u2500\u2588\u2500\u2500\u2500\u2588\u2500\u2588\u2500\u2588\u2588\u2500\u2588\u2588\u2500\u2588\u2500\u2588\u2588\u2500\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2588\u2500\u2500\u2588\u2500\u2588\u2500\u2588\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2588\u2500\u2588\u2500\u2500\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2500\u2500\u2588\u2500\u2588\u2500\u2500\u2588\u2500\u2588\u2500\u2500\u2588\u2500\u2588\u2500\u2500\u2588\u2588\u2500\u2588\u2500\u2588\u2500\u2588\u2500\u2500\u2588\u2500\u2500\u2588\u2500\u2500\u2500\u2588\u2500\u2500\u2588\u2500\u2500\u2588\u2500\u2588\u2588\u2500\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2588\u2500\u2588\u2500\u2500\u2588\u2500\u2588\u2500\u2500\u2588\u2588\u2500\u2588\u2500\u2588\u2500\u2588\u2500\u2500\u2500\u2500\u2500\u2588\u2500\u2500\u2500\u2588\u2500\u2500\u2588\u2500\u2500\u2588\u2500\u2588\u2500\u2588\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2500\u2500\u2500\u2500\u2588\u2500\u2588\u2500\u2500\u2588\u2500\u2500\u2588\u2500\u2588\u2500\u2500\u2588\u2588\u2500\u2588\u2500\u2588\u2500\u2588\u2500\u2500\u2588\u2500\u2500\u2588\u2500\u2500\u2500\u2588\u2500\u2500\u2588\u2500\u2500\u2588\u2500\u2588\u2500\u2500\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2500\u2500\u2500\u2500\u2588\u2500\u2588\u2500\u2500\u2588\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2588\u2500\u2500\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2588\u2500\u2500\u2588\u2500\u2500\u2588\u2588\u2588\u2500\u2588\u2588\u2588\u2588\u2500\u2588\u2500\u2500\u2588\u2500\u2588");
		Bukkit.getLogger().info("\u00a7e\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588");

	
		// First run after 10 ticks, then every 20; the 60-tick effect duration outlasts the
		// period, so effects do not lapse between passes while the set is worn.
		Bukkit.getScheduler().runTaskTimer(this, new Runnable(){  //таймер на проверку через каждые 20 тиков
		    public void run(){
			    for(final Player all : Bukkit.getOnlinePlayers()) {
			    	final PlayerInventory inv = all.getInventory();
			    	if(playerCheck(inv)) { // если игрок надел полный комплект
						// Re-read from config on every pass for every matching player.
						List<String> list2 = Main.inst.getConfig().getStringList("effects"); // получаем список всех эффектов из config
						for (final String k : list2) {								
							// Entries must have the form NAME:LEVEL, e.g. "SPEED:2" splits to
							// ["SPEED","2"], giving type SPEED and, below, amplifier 2 - 1 = 1,
							// since amplifiers count from zero.
							final String[] line2 = k.split(":");  // делим строку по двоеточию
							final int level = Integer.parseInt(line2[1]); // получаем уровень зелья
						    final PotionEffectType type = PotionEffectType.getByName(line2[0]); // получаем тип зелья по имени
						    // Removing first means the configured level and fresh duration replace
						    // whatever instance of that type the player already had.
						    all.removePotionEffect(type); // убираем эффект, на случай, если он уже есть
					        all.addPotionEffect(new PotionEffect(type, 60, level - 1)); // добавляем новый эффект
						}
				    	// The contains check keeps each name at most once, as the task adds it on
				    	// every matching pass.
				    	if(!list.contains(all.getName())) {
				    		list.add(all.getName());
				    	}
			    	}
				    else { // если игрок убрал полный комплект
				    	// Only players recorded as wearers lose effects, so players who never wore
				    	// the set keep effects of these types from other sources.
				    	if(list.contains(all.getName())) {
							// Removes every configured type whatever its source, then forgets the
							// player so this branch runs once per removal of the set.
							List<String> list2 = Main.inst.getConfig().getStringList("effects"); // получаем список всех эффектов из config
							for (final String k : list2) {
								final String[] line2 = k.split(":");  // делим строку по двоеточию
							    final PotionEffectType type = PotionEffectType.getByName(line2[0]); // получаем тип зелья по имени
							    all.removePotionEffect(type); // убираем эффект
							}
							list.remove(all.getName());
				    	}
				    }
			    }
		    }
		}, 10, 20);
		// Takes the name of the plugin that provides this class, i.e. this plugin, for the console
		// message below.
		String name = Main.getProvidingPlugin(this.getClass()).getName();
		Bukkit.getConsoleSender().sendMessage(new StringBuffer().append("§r[").append(name).append("] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString());
	}
	
    /**
     * Builds an item from effect-items.<itemName>: material, display name, lore, enchants and
     * optional hide-flags.
     */
    public ItemStack getItem(final String itemName) {
    	final ItemStack it = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("effect-items."+itemName+".material")));
    	final ItemMeta imeta = it.getItemMeta();
        imeta.setDisplayName(Main.inst.getConfig().getString("effect-items."+itemName+".display"));
        final ArrayList<String> lore = new ArrayList<>();
        for (final String key : Main.inst.getConfig().getStringList("effect-items."+itemName+".lore")) {
            lore.add(key);
        }
        imeta.setLore(lore);
        // Enchant entries use NAME:LEVEL; passing true lets the level exceed the enchantment's
        // normal maximum.
        for (final String en : Main.inst.getConfig().getStringList("effect-items."+itemName+".enchants")) {
        	final String[] en2 = en.split(":");
        	final Enchantment ent = Enchantment.getByName(en2[0]);
        	final int level = Integer.parseInt(en2[1]);
        	imeta.addEnchant(ent, level, true);
        }
        // hide-flags is optional; each entry must exactly match an ItemFlag constant name, or
        // valueOf throws IllegalArgumentException.
        if (Main.inst.getConfig().contains("effect-items."+itemName+".hide-flags")) {
            for (final String f : Main.inst.getConfig().getStringList("effect-items."+itemName+".hide-flags")) {
            	imeta.addItemFlags(ItemFlag.valueOf(f));
            }
        }
        it.setItemMeta(imeta);
        return it;
    }
    
    /**
     * Same construction as getItem but returns only the meta; playerCheck uses it to get the
     * expected lore for each slot.
     */
    public ItemMeta getMeta(final String itemName) {
    	final ItemStack it = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("effect-items."+itemName+".material")));
    	final ItemMeta imeta = it.getItemMeta();
        imeta.setDisplayName(Main.inst.getConfig().getString("effect-items."+itemName+".display"));
        final ArrayList<String> lore = new ArrayList<>();
        for (final String key : Main.inst.getConfig().getStringList("effect-items."+itemName+".lore")) {
            lore.add(key);
        }
        imeta.setLore(lore);
        for (final String en : Main.inst.getConfig().getStringList("effect-items."+itemName+".enchants")) {
        	final String[] en2 = en.split(":");
        	final Enchantment ent = Enchantment.getByName(en2[0]);
        	final int level = Integer.parseInt(en2[1]);
        	imeta.addEnchant(ent, level, true);
        }
        if (Main.inst.getConfig().contains("effect-items."+itemName+".hide-flags")) {
            for (final String f : Main.inst.getConfig().getStringList("effect-items."+itemName+".hide-flags")) {
            	imeta.addItemFlags(ItemFlag.valueOf(f));
            }
        }
        it.setItemMeta(imeta);
        return imeta;
    }
    
	/**
	 * True only when all four armor slots hold items with meta and lore, and each lore list equals
	 * the configured lore for that slot.
	 */
	public Boolean playerCheck(final PlayerInventory inv) { //проверка на предметы в слотах брони
		if((inv.getHelmet() != null && inv.getChestplate() != null && inv.getLeggings() != null && inv.getBoots() != null)){
			
			final ItemStack helmet = inv.getHelmet();
			final ItemStack chestplate = inv.getChestplate();
			final ItemStack leggings = inv.getLeggings();
			final ItemStack boots = inv.getBoots();
			
	        // hasItemMeta is tested before getItemMeta().hasLore(), so items without meta are
	        // rejected before their lore is read.
	        if(helmet.hasItemMeta() && chestplate.hasItemMeta() && leggings.hasItemMeta() && boots.hasItemMeta()		
	        		&& helmet.getItemMeta().hasLore() && chestplate.getItemMeta().hasLore() && leggings.getItemMeta().hasLore() && boots.getItemMeta().hasLore())  { // проверяем наличие описания у предметов в слотах брони
				// Only lore is compared, as an ordered list of strings, so material, name and
				// enchants do not affect the result; each call builds four fresh metas from
				// config.
				if(this.getMeta("helmet").getLore().equals(helmet.getItemMeta().getLore()) && this.getMeta("chestplate").getLore().equals(chestplate.getItemMeta().getLore()) && this.getMeta("leggings").getLore().equals(leggings.getItemMeta().getLore()) && this.getMeta("boots").getLore().equals(boots.getItemMeta().getLore())) {
					return true; // возвращаем true, если все предметы в слотах брони верны
				}
	        }
	        
	    }
		
		// Reached when a slot is empty, an item lacks meta or lore, or a lore list differs; every
		// path from here returns false.
		if ((inv.getHelmet() != null && inv.getChestplate() != null && inv.getLeggings() != null && inv.getBoots() != null)){
			return false; // вернем false - если все предметы в слотах брони не верны
		}
		
		return false; // иначе - вернем false
	}

}
