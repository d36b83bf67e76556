package dallara.cube.clans;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** Texts of messages.yml, items and heads for the menus, and the numbers the menus show. */
public class Utils {

	/** plugins/CubeClans/messages.yml, written from the jar's on first start. */
	public static FileConfiguration yaml;

	static {
		File file = new File(Main.plugin.getDataFolder(), "messages.yml");
		if (!file.exists()) Main.plugin.saveResource("messages.yml", false);
		yaml = YamlConfiguration.loadConfiguration(file);
	}

	/** Rank words by form (1 who, 2 whose, 3 whom, 4 who, in brackets) and rank 0..3. */
	private static final String[][] RANKS = {
			{"Участник", "Староста", "Заместитель", "Лидер"},
			{"участника", "старосты", "заместителя", "лидера"},
			{"участника", "старосту", "заместителя", "лидера"},
			{"Участник", "Староста", "Заместитель", "Лидер"}};

	/** The text at key, colours applied, each placeholder of the pairs (placeholder, value) replaced; the key itself when missing. */
	public static String getString(String key, String... pairs) {
		String s = yaml.getString(key, key);
		for (int i = 0; i + 1 < pairs.length; i += 2) s = s.replace(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
		return formatColor(s);
	}

	public static String formatColor(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	/** 1234567 as "1 234 567". */
	public static String format(long n) {
		return String.format(java.util.Locale.ROOT, "%,d", n).replace(',', ' ');
	}

	public static String getRankedPlayer(String name, int rank, int form) {
		return formatColor(RANKS[form - 1][rank] + " &e" + name + "&r");
	}

	/** The rank in brackets before the name, as clan chat shows it. */
	public static String getRankedPlayer2(String name, int rank, int form) {
		return formatColor("&7[" + RANKS[form - 1][rank] + "&7] &e" + name + "&r");
	}

	/** Sends the message to the members online. */
	public static void clanMsg(HashMap<String, Integer> players, String msg) {
		clanMsg(players, msg, null);
	}

	/** Sends the message to the members online, with the sound "NAME:volume:pitch". */
	public static void clanMsg(HashMap<String, Integer> players, String msg, String sound) {
		for (String name : players.keySet()) {
			Player p = Bukkit.getPlayerExact(name);
			if (p == null) continue;
			p.sendMessage(msg);
			if (sound != null) playSound(p, sound);
		}
	}

	public static void playSound(Player p, String sound) {
		String[] arr = sound.split(":");
		p.playSound(p.getLocation(), Sound.valueOf(arr[0]), Float.parseFloat(arr[1]), Float.parseFloat(arr[2]));
	}

	public static ItemStack createItem(int id, int data) {
		return new ItemStack(Material.getMaterial(id), 1, (short) data);
	}

	public static ItemStack createItem(int id, int data, String name) {
		return createItem(createItem(id, data), name, null);
	}

	public static ItemStack createItem(int id, int data, String name, List<String> lore) {
		return createItem(createItem(id, data), name, lore);
	}

	public static ItemStack createItem(int id, int data, String name, List<String> lore, boolean enchant) {
		ItemStack is = createItem(id, data, name, lore);
		if (enchant) {
			is.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
			ItemMeta meta = is.getItemMeta();
			meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			is.setItemMeta(meta);
		}
		return is;
	}

	/** A copy of the item with that name and lore. */
	public static ItemStack createItem(ItemStack item, String name, List<String> lore) {
		ItemStack is = item.clone();
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		is.setItemMeta(meta);
		return is;
	}

	/** A player head wearing the skin at that texture address (in its SkullOwner tag). */
	public static ItemStack getSkull(String url) {
		net.minecraft.server.v1_12_R1.ItemStack nms = CraftItemStack.asNMSCopy(createItem(397, 3));
		NBTTagCompound value = new NBTTagCompound();
		value.setString("Value", Base64.getEncoder().encodeToString(("{\"textures\":{\"SKIN\":{\"url\":\"" + url + "\"}}}").getBytes(StandardCharsets.UTF_8)));
		NBTTagList textures = new NBTTagList();
		textures.add(value);
		NBTTagCompound properties = new NBTTagCompound();
		properties.set("textures", textures);
		NBTTagCompound owner = new NBTTagCompound();
		owner.setString("Id", UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
		owner.set("Properties", properties);
		NBTTagCompound tag = nms.hasTag() ? nms.getTag() : new NBTTagCompound();
		tag.set("SkullOwner", owner);
		nms.setTag(tag);
		return CraftItemStack.asBukkitCopy(nms);
	}

	/** The head of clan icon number id. */
	public static ItemStack getSkullId(int id) {
		return getSkull(getIcons().get(id));
	}

	/** The texture addresses of the clan icons (icons in messages.yml). */
	public static List<String> getIcons() {
		return yaml.getStringList("icons");
	}

	/** The clan's standing: its reputation, plus its kills, less its deaths, plus its hours online. */
	public static long calcReputation(int reputation, int kills, int deaths, long online) {
		return reputation + kills - deaths + online / 3600000;
	}

	/** Kills per death, to two places. */
	public static String getEfficiency(int kills, int deaths) {
		return String.format(java.util.Locale.ROOT, "%.2f", deaths == 0 ? (double) kills : (double) kills / deaths);
	}

	/** The level in Roman numerals (0 stays 0). */
	public static String getRim(int n) {
		if (n <= 0) return String.valueOf(n);
		String[] r = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
		int[] v = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < v.length; i++) for (; n >= v[i]; n -= v[i]) sb.append(r[i]);
		return sb.toString();
	}

	public static long getMaxBalance(int lvl) {
		return Main.config.getLong("lvl." + lvl + ".balance");
	}

	/** Whose head it is. */
	public static String getPlayer(ItemStack head) {
		return ((SkullMeta) head.getItemMeta()).getOwner();
	}

	public static String removeColor(String s) {
		return ChatColor.stripColor(s);
	}

	/** The anvil's text without the signs of placeholders, and without spaces around it. */
	public static String removeEdit(String s) {
		return s.replace("%", "").replace("{", "").replace("}", "").trim();
	}
}
