/*
 * Reads the config into the recipes, death-drop items and cooldown used by the listener, after
 * opening storage and registering the listener on enable. Each entry under crafts becomes one
 * FireSoulRecipe. onCommand gives a stack from the shop section to a named player, and onDisable
 * closes storage.
 */
package me.selvebex.firesouls;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.selvebex.firecommon.menu.MenuParseUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.java.JavaPlugin;

public class FireSoulsPlugin extends JavaPlugin {

	private List<ItemStack> donateFireDrops = new ArrayList<>();
	private FireSoulsStorage storage;
	private List<FireSoulRecipe> recipes = new ArrayList<>();

    public int getTime() {
        // Cooldown in milliseconds from a value in seconds: 600 gives 600000.
        return this.getConfig().getInt("settings.donate-fire-drops.time") * 1000;
    }

	public void onLoad() {
		// Writes the bundled config only when none exists, before onEnable reads it.
		this.saveDefaultConfig();
	}

	public void onEnable() {
		this.storage = new FireSoulsStorage(this);
		// Registered before recipes load; the listener reads them through getRecipes on each
		// event, so it sees the list filled below.
		this.getServer().getPluginManager().registerEvents(new FireSoulsListener(this), this);
		final ItemStack AIR_ITEMSTACK = new ItemStack(Material.AIR);
		ConfigurationSection sectionCrafts = this.getConfig().getConfigurationSection("crafts");
		for (String key : sectionCrafts.getKeys(false)) {
			ConfigurationSection sectionCraft = sectionCrafts.getConfigurationSection(key);
			ItemStack result = MenuParseUtil.parseMenuItem(sectionCraft.getString("result"), this.getConfig().getConfigurationSection("settings")).getItemStack();
			List<String> s = sectionCraft.getStringList("table");
			// Width comes from the first row, and every row must match it or an
			// IllegalArgumentException stops enabling; an empty table list fails at get(0).
			int width = s.get(0).length();
			char[][] table = new char[s.size()][width];
			int totalSize = width * s.size();
			for (int i = 0; i < s.size(); i++) {
				Preconditions.checkArgument((s.get(i).length() == width), "Неверный рецепт крафта для предмета");
				table[i] = s.get(i).toCharArray();
			}
			ConfigurationSection sectionItems = sectionCraft.getConfigurationSection("items");
			Map<Character, ItemStack> items = new HashMap<>();
			for (String keyItem : sectionItems.getKeys(false)) {
				Preconditions.checkArgument((keyItem.length() == 1), "Значение предмета для крафта доджно быть длиной 1 символ");
				String itemString = sectionItems.getString(keyItem);
				ItemStack stack = MenuParseUtil.parseMenuItem(itemString, this.getConfig().getConfigurationSection("settings")).getItemStack();
				items.put(keyItem.charAt(0), stack);
			}
			// Added after the configured items, so a space in the table always means air even if
			// the config maps it.
			items.put(' ', AIR_ITEMSTACK);
			items.put('\0', AIR_ITEMSTACK);
			this.recipes.add(new FireSoulRecipe(key, table, totalSize, items, result));
		}
		for (String s : this.getConfig().getStringList("settings.donate-fire-drops.items")) {
			ItemStack dropStack = MenuParseUtil.parseMenuItem(s, this.getConfig().getConfigurationSection("settings")).getItemStack();
			this.donateFireDrops.add(dropStack);
		}
		String name = ((PluginBase) getProvidingPlugin(this.getClass())).getName();
		Bukkit.getConsoleSender().sendMessage(new StringBuffer().append("§r[").append(name).append("] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString());
	}

	public void onDisable() {
		try {
			// Exceptions, including a null storage after a failed enable, are printed rather than
			// rethrown so disabling continues.
			this.storage.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Senders without the permission get no reply.
		if (!sender.hasPermission("firesouls.admin")) {
			return true;
		}
		if (args.length < 3) {
			sender.sendMessage("/givesoul <игрок> <тип> <количество>");
			return true;
		}
		String argPlayer = args[0];
		Player player = Bukkit.getPlayer(argPlayer);
		if (player == null) {
			sender.sendMessage(new StringBuilder().append("Игрок ").append(argPlayer).append(" не найден").toString());
			return true;
		}
		ConfigurationSection sectionShop = this.getConfig().getConfigurationSection("shop");
		String itemString = sectionShop.getString(args[1]);
		if (itemString == null) {
			sender.sendMessage(new StringBuilder().append("Тип ").append(args[1]).append(" не найден").toString());
			return true;
		}
		ItemStack result = MenuParseUtil.parseMenuItem(itemString,
				this.getConfig().getConfigurationSection("settings")).getItemStack();
		// A non-numeric amount throws NumberFormatException out of the command.
		int argAmount = Integer.parseInt(args[2]);
		result.setAmount(argAmount);
		// Whatever addItem cannot fit is returned and not used here.
		player.getInventory().addItem(result);
		sender.sendMessage(new StringBuilder().append("Вы выдали игроку ").append(player.getName()).append(" x").append(argAmount).append(" ").append(result.getI18NDisplayName()).toString());
		return true;
	}

	public List<ItemStack> getDonateFireDrops() {
		return this.donateFireDrops;
	}

	public FireSoulsStorage getStorage()
	{
		return this.storage;
	}

	public List<FireSoulRecipe> getRecipes() {
		return this.recipes;
	}
}
