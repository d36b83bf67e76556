/*
 * Reads the power-ups section of the plugin config once, at construction, into a registry keyed by
 * config key. Each entry under power-ups.arrows becomes a PowerUpArrow with a name, lore, colour,
 * an optional ArrowAction and potion effects. Six fixed item power-ups are then built from
 * power-ups.items. Arrow and item power-ups share the powerups map, and the item ones are also
 * kept in powerupsItems. An item key equal to an arrow key replaces that arrow entry in powerups.
 */
package me.selvebex.fireitems;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.selvebex.fireitems.arrows.ArrowAction;
import me.selvebex.fireitems.powerups.PowerUpArrow;
import me.selvebex.fireitems.powerups.PowerUpBase;
import me.selvebex.fireitems.powerups.PowerUpItem;
import me.selvebex.fireitems.powerups.PowerUpItemAction;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class FireItemsPowerUps {

	private final Map<String, PowerUpBase> powerups = new HashMap<>();
	private final Map<String, PowerUpItem> powerupsItems = new HashMap<>();

	public FireItemsPowerUps(FireItemsPlugin plugin) {
		// If the power-ups, arrows or items section is missing, this gives null, and the loop or
		// registerItemPowerUp then throws NullPointerException during enable.
		ConfigurationSection powerUpsConfig = plugin.getConfig().getConfigurationSection("power-ups");
		ConfigurationSection arrowsConfig = powerUpsConfig.getConfigurationSection("arrows");
		ConfigurationSection itemsConfig = powerUpsConfig.getConfigurationSection("items");
		for (String arrowKey : arrowsConfig.getKeys(false)) {
			ConfigurationSection arrowConf = arrowsConfig.getConfigurationSection(arrowKey);
			String name = arrowConf.getString("name");
			List<String> lore = arrowConf.getStringList("lore");
			// getInt yields 0 when color is absent.
			int color = arrowConf.getInt("color");
			String sAction = arrowConf.getString("action");
			ArrowAction arrowAction = null;
			if (sAction != null) {
				// An unknown action name throws IllegalArgumentException from valueOf, which stops
				// loading.
				arrowAction = ArrowAction.fromString(sAction);
				// The action is built reflectively through its (FireItemsPlugin, int) constructor
				// and the instance is dropped. Any setup must therefore happen inside that
				// constructor, as ArrowActionTeleportTo does with setTeleportToColor.
				try {
					arrowAction.getBaseAction().getConstructor(new Class[] { FireItemsPlugin.class, Integer.TYPE })
							.newInstance(new Object[] { plugin, color });
				} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
						| InvocationTargetException | NoSuchMethodException | SecurityException e) {
					e.printStackTrace();
					// Any reflection failure aborts the whole constructor, so no power-ups are
					// loaded.
					throw new RuntimeException(e);
				}
			}
			List<String> sEffects = arrowConf.getStringList("effects");
			List<PotionEffect> effects = null;
			// getStringList gives an empty list for a missing key, so effects ends up as an empty
			// list rather than null.
			if (sEffects != null) {
				effects = sEffects.stream().map(s -> {
					// Each entry is "type duration amplifier". For example, "speed 200 1" becomes
					// SPEED for 200 ticks at amplifier 1. Fewer than three parts throws
					// ArrayIndexOutOfBoundsException, and getByName returns null for an unknown
					// type name.
					String[] splits = s.split(" ");
					return new PotionEffect(PotionEffectType.getByName(splits[0].toUpperCase()),
							Integer.parseInt(splits[1]), Integer.parseInt(splits[2]));
				}).collect(Collectors.toList());
			}
			powerups.put(arrowKey, new PowerUpArrow(name, lore, color, arrowAction, effects));
		}
		// The ender chest item takes its material from the head entry of its own section instead
		// of a fixed Material.
		registerItemPowerUp(PowerUpItemAction.ITEM_ENDERCHEST, itemsConfig, "head");
		registerItemPowerUp(PowerUpItemAction.ITEM_GLASS_PICKAXE, itemsConfig, Material.GOLD_PICKAXE.name());
		registerItemPowerUp(PowerUpItemAction.ITEM_SAND_SHOVEL, itemsConfig, Material.GOLD_SPADE.name());
		registerItemPowerUp(PowerUpItemAction.ITEM_VELOCITY_UP, itemsConfig, Material.FIREBALL.name());
		registerItemPowerUp(PowerUpItemAction.ITEM_SUPERCHORUS, itemsConfig, Material.CHORUS_FRUIT.name());
		registerItemPowerUp(PowerUpItemAction.ITEM_ENDERPEARL, itemsConfig, Material.ENDER_PEARL.name());
	}

	private void registerItemPowerUp(PowerUpItemAction action, ConfigurationSection itemsConfig, String material) {
		// The marker string head means the material name is read from the action's own config
		// section.
		if (material.equals("head"))
			material = itemsConfig.getConfigurationSection(action.keyName()).getString("head");
		PowerUpItem powerUpItem = new PowerUpItem(material, action,
				itemsConfig.getConfigurationSection(action.keyName()));
		powerups.put(action.keyName(), powerUpItem);
		powerupsItems.put(action.keyName(), powerUpItem);
	}

	public Map<String, PowerUpBase> getPowerups() {
		return powerups;
	}

	public Map<String, PowerUpItem> getPowerupsItems() {
		return powerupsItems;
	}

}
