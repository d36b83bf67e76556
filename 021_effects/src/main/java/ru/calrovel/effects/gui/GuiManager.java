/*
 * Builds chest menus from gui.yml that let a player browse, buy, select and unselect particle
 * effects for the arrows, kills and crits categories. The main menu puts one item for each
 * EffectType value, and a click on that item reaches a category menu through openByType. Each
 * category menu reads its particles section and shows each entry in one of three states: owned and
 * selected, owned but not selected, or not owned. Clicks change the selection or ownership in
 * EffectsManager in memory first, then write it through EffectsLoader. Purchases check and take
 * the PlayerPoints balance. Back buttons lead to the main menu.
 */
package ru.calrovel.effects.gui;

import lombok.val;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.builders.gui.GuiBuilder;
import ru.calrovel.api.builders.item.ItemBuilder;
import ru.calrovel.effects.Effects;
import ru.calrovel.effects.data.CachedParticleEffect;
import ru.calrovel.effects.data.EffectType;
import ru.calrovel.effects.data.EffectsLoader;
import ru.calrovel.effects.data.EffectsManager;
import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.gamer.GamerManager;

public class GuiManager
{
	
	/**
	 * Shared store of owned and selected effects for each player; the menus read it when they
	 * build items and write it when a click changes state.
	 */
	private final EffectsManager effectsManager;
	/**
	 * Loaded once in the constructor, so all menus built by this instance use that copy of
	 * gui.yml.
	 */
	private final FileConfiguration guiConfig;
	/**
	 * Looked up by plugin name and cast; it is read only inside purchase click handlers.
	 */
	private final PlayerPoints playerPoints;
	
	public GuiManager(Effects javaPlugin)
	{
		this.effectsManager = javaPlugin.getManager();
		this.guiConfig = GalaxyAPI.getConfigAPI().loadConfig(javaPlugin, "gui.yml");
		this.playerPoints = (PlayerPoints) javaPlugin.getServer().getPluginManager().getPlugin("PlayerPoints");
	}
	
	public void openMainGui(Player player)
	{
		// Without a Gamer record the menu is not built at all, because the category clicks need
		// the Gamer to open the next menu.
		val gamer = GamerManager.getGamer(player);
		if (gamer == null)
		{
			return;
		}
		val gui = new GuiBuilder(this.guiConfig.getInt("main.rows"), this.guiConfig.getString("main.name"));
		// Optional section of filler items with no click handler; each direct child key
		// (getValues(false) skips deeper levels) must give slot, id, name and lore.
		val unusedItems = this.guiConfig.getConfigurationSection("main.unused_items");
		if (unusedItems != null)
		{
			unusedItems.getValues(false).keySet()
						.forEach(key -> gui.setItem(unusedItems.getInt(key + ".slot"), ItemBuilder.newBuilder(unusedItems.getString(key + ".id"))
																								  .setName(unusedItems.getString(key + ".name"))
																								  .setLore(unusedItems.getStringList(key + ".lore")).create()));
		}
		Arrays.stream(EffectType.values()).forEach(effect -> {
			// Fetched again for each type; get(effect) is expected to return a collection for
			// every type, because its size is read right away.
			val effects = this.effectsManager.getPlayerParticles(player);
			// Fills the lore placeholder with the owned count for this category, e.g. three owned
			// crit effects turn "Opened: {opened_amount}" into "Opened: 3".
			val lore = this.guiConfig.getStringList("main." + effect.getName() + ".lore").stream()
									 .map(line -> line.replace("{opened_amount}", String.valueOf(effects.get(effect).size()))).collect(Collectors.toList());
			// The click handler ignores the clicker and uses the Gamer captured when the menu was
			// built.
			gui.setItem(this.guiConfig.getInt("main." + effect.getName() + ".slot"), ItemBuilder.newBuilder(this.guiConfig.getString("main." + effect.getName() + ".id"))
																								.setName(this.guiConfig.getString("main." + effect.getName() + ".name"))
																								.setLore(lore).create(), (clicker, clickType) -> openByType(gamer, effect));
		});
		// The back button makes the clicker send "/custom" as chat, so it is handled like a
		// command the player typed.
		gui.setItem(this.guiConfig.getInt("main.back.slot"), ItemBuilder.newBuilder(this.guiConfig.getString("main.back.id"))
																		.setName(this.guiConfig.getString("main.back.name"))
																		.setLore(this.guiConfig.getStringList("main.back.lore")).create(), (clicker, clickType) -> clicker.chat("/custom"));
		gui.open(player);
	}
	
	/**
	 * Any EffectType other than these three falls into the empty default, so clicking its item
	 * does nothing.
	 */
	private void openByType(Gamer player, EffectType effect)
	{
		switch (effect)
		{
			case ARROWS:
				this.openArrowsGui(player);
				break;
			case KILLS:
				this.openKillsGui(player);
				break;
			case CRITS:
				this.openCritsGui(player);
				break;
			default:
		}
	}
	
	public void openArrowsGui(Gamer gamer)
	{
		val player = gamer.getPlayer();
		// Public entry point as well as the target of the main menu, so it checks on its own that
		// the player is present and online.
		if (player == null || !player.isOnline())
		{
			return;
		}
		val gui = new GuiBuilder(this.guiConfig.getInt("arrows.rows"), this.guiConfig.getString("arrows.name"));
		val unusedItems = this.guiConfig.getConfigurationSection("arrows.unused_items");
		if (unusedItems != null)
		{
			unusedItems.getValues(false).keySet()
						.forEach(key -> gui.setItem(unusedItems.getInt(key + ".slot"), ItemBuilder.newBuilder(unusedItems.getString(key + ".id"))
																								  .setName(unusedItems.getString(key + ".name"))
																								  .setLore(unusedItems.getStringList(key + ".lore")).create()));
		}
		// Snapshot of owned arrow effects taken at build time; each state-changing click closes
		// the inventory, so the player does not keep using items drawn from old state.
		val effects = this.effectsManager.getPlayerParticles(player).get(EffectType.ARROWS);
		// Unlike unused_items this section is not null-checked, so every category needs a
		// particles section.
		val particles = this.guiConfig.getConfigurationSection("arrows.particles");
		particles.getValues(false).keySet().forEach(key -> {
			// Each config entry names its effect by particle_id; ownership is then tested with
			// contains and selection by reference equality.
			val particleEffect = CachedParticleEffect.getById(particles.getInt(key + ".particle_id"));
			val slot = particles.getInt(key + ".slot");
			if (effects.contains(particleEffect))
			{
				val selectedEffect = this.effectsManager.getSelectedParticle(player, EffectType.ARROWS);
				if (selectedEffect == particleEffect)
				{
					// Clicking the selected effect unselects it: the selection for this category
					// becomes null in memory and in storage.
					gui.setItem(slot, ItemBuilder.newBuilder(particles.getString(key + ".selected.id"))
												 .setName(particles.getString(key + ".selected.name"))
												 .setLore(particles.getStringList(key + ".selected.lore"))
												 .create(), (clicker, clickType) -> {
						player.closeInventory();
						// All three item states use not_buyed.name as the effect's display name in
						// messages.
						gamer.sendMessage("EFFECTS_UNSELECTED_ARROWS", particles.getString(key + ".not_buyed.name"));
						this.effectsManager.setSelectedParticle(player, EffectType.ARROWS, null);
						EffectsLoader.insertOrUpdateSelectedData(player, EffectType.ARROWS, null);
					});
				}
				else
				{
					// An owned but unselected effect gets an enchantment, so it looks different
					// from the other two states.
					gui.setItem(slot, ItemBuilder.newBuilder(particles.getString(key + ".not_selected.id"))
												 .setName(particles.getString(key + ".not_selected.name"))
												 .setLore(particles.getStringList(key + ".not_selected.lore"))
												 .addEnchantment(Enchantment.DURABILITY, 1)
												 .create(), (clicker, clickType) -> {
						player.closeInventory();
						gamer.sendMessage("EFFECTS_SELECTED_ARROWS", particles.getString(key + ".not_buyed.name"));
						// Setting a new selection replaces the category's previous one, so at most
						// one arrow effect is selected at a time.
						this.effectsManager.setSelectedParticle(player, EffectType.ARROWS, particleEffect);
						EffectsLoader.insertOrUpdateSelectedData(player, EffectType.ARROWS, particleEffect);
					});
				}
			}
			else
			{
				gui.setItem(slot, ItemBuilder.newBuilder(particles.getString(key + ".not_buyed.id"))
											 .setName(particles.getString(key + ".not_buyed.name"))
											 .setLore(particles.getStringList(key + ".not_buyed.lore"))
											 .create(), (clicker, clickType) -> {
					// The price is read from config when clicked, not when the menu was built.
					val price = particles.getInt(key + ".price");
					// Equal balance is enough: with balance 50 and price 50 the purchase goes on;
					// with 40 it stops here and the menu stays open, so the player can pick
					// something else.
					if (this.playerPoints.getAPI().look(gamer.getPlayer().getUniqueId()) < price)
					{
						gamer.sendMessage("EFFECTS_NO_COINS", price);
						return;
					}
					player.closeInventory();
					// The result of take is not checked; the effect is granted after this call
					// either way.
					this.playerPoints.getAPI().take(gamer.getPlayer().getUniqueId(), price);
					gamer.sendMessage("EFFECTS_BUY_ARROWS", particles.getString(key + ".not_buyed.name"), price);
					// A purchase both grants and selects the effect: memory first, then insertData
					// stores the ownership and insertOrUpdateSelectedData stores the selection.
					this.effectsManager.getPlayerParticles(player).put(EffectType.ARROWS, particleEffect);
					this.effectsManager.setSelectedParticle(player, EffectType.ARROWS, particleEffect);
					EffectsLoader.insertData(player, EffectType.ARROWS, particleEffect);
					EffectsLoader.insertOrUpdateSelectedData(player, EffectType.ARROWS, particleEffect);
				});
			}
		});
		// The back handler uses the clicking Player, so the main menu looks up the Gamer again.
		gui.setItem(this.guiConfig.getInt("arrows.back.slot"), ItemBuilder.newBuilder(this.guiConfig.getString("arrows.back.id"))
																		  .setName(this.guiConfig.getString("arrows.back.name"))
																		  .setLore(this.guiConfig.getStringList("arrows.back.lore")).create(), (clicker, clickType) -> this.openMainGui(clicker));
		gui.open(player);
	}
	
	/**
	 * Same flow as openArrowsGui but with kills.* keys, EffectType.KILLS and the *_KILLS message
	 * keys.
	 */
	public void openKillsGui(Gamer gamer)
	{
		val player = gamer.getPlayer();
		if (player == null || !player.isOnline())
		{
			return;
		}
		val gui = new GuiBuilder(this.guiConfig.getInt("kills.rows"), this.guiConfig.getString("kills.name"));
		val unusedItems = this.guiConfig.getConfigurationSection("kills.unused_items");
		if (unusedItems != null)
		{
			unusedItems.getValues(false).keySet()
						.forEach(key -> gui.setItem(unusedItems.getInt(key + ".slot"), ItemBuilder.newBuilder(unusedItems.getString(key + ".id"))
																								  .setName(unusedItems.getString(key + ".name"))
																								  .setLore(unusedItems.getStringList(key + ".lore")).create()));
		}
		// Owned kill effects at build time; the menu closes after each state-changing click.
		val effects = this.effectsManager.getPlayerParticles(player).get(EffectType.KILLS);
		val particles = this.guiConfig.getConfigurationSection("kills.particles");
		particles.getValues(false).keySet().forEach(key -> {
			val particleEffect = CachedParticleEffect.getById(particles.getInt(key + ".particle_id"));
			val slot = particles.getInt(key + ".slot");
			if (effects.contains(particleEffect))
			{
				// Read once for each owned entry; it decides between the selected and the
				// enchanted not_selected item.
				val selectedEffect = this.effectsManager.getSelectedParticle(player, EffectType.KILLS);
				if (selectedEffect == particleEffect)
				{
					gui.setItem(slot, ItemBuilder.newBuilder(particles.getString(key + ".selected.id"))
												 .setName(particles.getString(key + ".selected.name"))
												 .setLore(particles.getStringList(key + ".selected.lore"))
												 .create(), (clicker, clickType) -> {
						player.closeInventory();
						gamer.sendMessage("EFFECTS_UNSELECTED_KILLS", particles.getString(key + ".not_buyed.name"));
						this.effectsManager.setSelectedParticle(player, EffectType.KILLS, null);
						EffectsLoader.insertOrUpdateSelectedData(player, EffectType.KILLS, null);
					});
				}
				else
				{
					gui.setItem(slot, ItemBuilder.newBuilder(particles.getString(key + ".not_selected.id"))
												 .setName(particles.getString(key + ".not_selected.name"))
												 .setLore(particles.getStringList(key + ".not_selected.lore"))
												 .addEnchantment(Enchantment.DURABILITY, 1)
												 .create(), (clicker, clickType) -> {
						player.closeInventory();
						gamer.sendMessage("EFFECTS_SELECTED_KILLS", particles.getString(key + ".not_buyed.name"));
						this.effectsManager.setSelectedParticle(player, EffectType.KILLS, particleEffect);
						EffectsLoader.insertOrUpdateSelectedData(player, EffectType.KILLS, particleEffect);
					});
				}
			}
			else
			{
				// Not-owned kill effect: a click checks the balance against price, then charges
				// it, grants the effect and selects it.
				gui.setItem(slot, ItemBuilder.newBuilder(particles.getString(key + ".not_buyed.id"))
											 .setName(particles.getString(key + ".not_buyed.name"))
											 .setLore(particles.getStringList(key + ".not_buyed.lore"))
											 .create(), (clicker, clickType) -> {
					val price = particles.getInt(key + ".price");
					// Balance equal to price passes; a lower balance only sends EFFECTS_NO_COINS
					// and keeps the menu open.
					if (this.playerPoints.getAPI().look(gamer.getPlayer().getUniqueId()) < price)
					{
						gamer.sendMessage("EFFECTS_NO_COINS", price);
						return;
					}
					player.closeInventory();
					this.playerPoints.getAPI().take(gamer.getPlayer().getUniqueId(), price);
					gamer.sendMessage("EFFECTS_BUY_KILLS", particles.getString(key + ".not_buyed.name"), price);
					this.effectsManager.getPlayerParticles(player).put(EffectType.KILLS, particleEffect);
					this.effectsManager.setSelectedParticle(player, EffectType.KILLS, particleEffect);
					EffectsLoader.insertData(player, EffectType.KILLS, particleEffect);
					EffectsLoader.insertOrUpdateSelectedData(player, EffectType.KILLS, particleEffect);
				});
			}
		});
		// Back to the main menu for the clicker.
		gui.setItem(this.guiConfig.getInt("kills.back.slot"), ItemBuilder.newBuilder(this.guiConfig.getString("kills.back.id"))
																		 .setName(this.guiConfig.getString("kills.back.name"))
																		 .setLore(this.guiConfig.getStringList("kills.back.lore")).create(), (clicker, clickType) -> this.openMainGui(clicker));
		gui.open(player);
	}
	
	/**
	 * Same flow as openArrowsGui but with crits.* keys, EffectType.CRITS and the *_CRITS message
	 * keys.
	 */
	public void openCritsGui(Gamer gamer)
	{
		val player = gamer.getPlayer();
		if (player == null || !player.isOnline())
		{
			return;
		}
		val gui = new GuiBuilder(this.guiConfig.getInt("crits.rows"), this.guiConfig.getString("crits.name"));
		val unusedItems = this.guiConfig.getConfigurationSection("crits.unused_items");
		if (unusedItems != null)
		{
			unusedItems.getValues(false).keySet()
						.forEach(key -> gui.setItem(unusedItems.getInt(key + ".slot"), ItemBuilder.newBuilder(unusedItems.getString(key + ".id"))
																								  .setName(unusedItems.getString(key + ".name"))
																								  .setLore(unusedItems.getStringList(key + ".lore")).create()));
		}
		// Owned crit effects at build time; stale after a purchase until the menu is built again,
		// which is why the clicks close it.
		val effects = this.effectsManager.getPlayerParticles(player).get(EffectType.CRITS);
		val particles = this.guiConfig.getConfigurationSection("crits.particles");
		particles.getValues(false).keySet().forEach(key -> {
			val particleEffect = CachedParticleEffect.getById(particles.getInt(key + ".particle_id"));
			val slot = particles.getInt(key + ".slot");
			// Entries whose effect is not owned go to the purchase branch below.
			if (effects.contains(particleEffect))
			{
				val selectedEffect = this.effectsManager.getSelectedParticle(player, EffectType.CRITS);
				if (selectedEffect == particleEffect)
				{
					gui.setItem(slot, ItemBuilder.newBuilder(particles.getString(key + ".selected.id"))
												 .setName(particles.getString(key + ".selected.name"))
												 .setLore(particles.getStringList(key + ".selected.lore"))
												 .create(), (clicker, clickType) -> {
						player.closeInventory();
						gamer.sendMessage("EFFECTS_UNSELECTED_CRITS", particles.getString(key + ".not_buyed.name"));
						// Null clears the crit selection; insertOrUpdateSelectedData stores the
						// null as well.
						this.effectsManager.setSelectedParticle(player, EffectType.CRITS, null);
						EffectsLoader.insertOrUpdateSelectedData(player, EffectType.CRITS, null);
					});
				}
				else
				{
					gui.setItem(slot, ItemBuilder.newBuilder(particles.getString(key + ".not_selected.id"))
												 .setName(particles.getString(key + ".not_selected.name"))
												 .setLore(particles.getStringList(key + ".not_selected.lore"))
												 .addEnchantment(Enchantment.DURABILITY, 1)
												 .create(), (clicker, clickType) -> {
						player.closeInventory();
						gamer.sendMessage("EFFECTS_SELECTED_CRITS", particles.getString(key + ".not_buyed.name"));
						this.effectsManager.setSelectedParticle(player, EffectType.CRITS, particleEffect);
						EffectsLoader.insertOrUpdateSelectedData(player, EffectType.CRITS, particleEffect);
					});
				}
			}
			else
			{
				gui.setItem(slot, ItemBuilder.newBuilder(particles.getString(key + ".not_buyed.id"))
											 .setName(particles.getString(key + ".not_buyed.name"))
											 .setLore(particles.getStringList(key + ".not_buyed.lore"))
											 .create(), (clicker, clickType) -> {
					// Price comes from this entry's price key at click time.
					val price = particles.getInt(key + ".price");
					if (this.playerPoints.getAPI().look(gamer.getPlayer().getUniqueId()) < price)
					{
						gamer.sendMessage("EFFECTS_NO_COINS", price);
						return;
					}
					player.closeInventory();
					this.playerPoints.getAPI().take(gamer.getPlayer().getUniqueId(), price);
					gamer.sendMessage("EFFECTS_BUY_CRITS", particles.getString(key + ".not_buyed.name"), price);
					// Ownership is added in memory before the two storage calls, the same order as
					// in the other two categories.
					this.effectsManager.getPlayerParticles(player).put(EffectType.CRITS, particleEffect);
					this.effectsManager.setSelectedParticle(player, EffectType.CRITS, particleEffect);
					EffectsLoader.insertData(player, EffectType.CRITS, particleEffect);
					EffectsLoader.insertOrUpdateSelectedData(player, EffectType.CRITS, particleEffect);
				});
			}
		});
		// Back button returns the clicker to the main menu.
		gui.setItem(this.guiConfig.getInt("crits.back.slot"), ItemBuilder.newBuilder(this.guiConfig.getString("crits.back.id"))
																		 .setName(this.guiConfig.getString("crits.back.name"))
																		 .setLore(this.guiConfig.getStringList("crits.back.lore")).create(), (clicker, clickType) -> this.openMainGui(clicker));
		gui.open(player);
	}
	
}
