/*
 * Handles the rewards command by opening a daily-reward menu. loadPlayer fills or refreshes two
 * static caches from MySQL. openMenu reads those caches to decide whether today's reward can be
 * claimed and draws one item per configured reward day. Its click handler pays money multiplied by
 * the permission boost and starts per-reward cooldowns. Both caches are keyed by player name;
 * EventListener.save writes them back and clears them, so the next menu opening reloads from the
 * database. A console sender only gets a console message.
 */
package elnenor.develop.glentrewards;

import elnenor.develop.glentrewards.utils.CustomItem;
import elnenor.develop.glentrewards.utils.CustomMenu;
import elnenor.develop.glentrewards.utils.MySQL;
import elnenor.develop.glentrewards.utils.StringUtils;
import elnenor.develop.glentrewards.utils.TimeUtils;
import elnenor.develop.glentrewards.utils.Utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class Command implements CommandExecutor {

	/**
	 * Milliseconds in one day, 86,400,000. It serves as the streak timeout and as the unit for
	 * cooldown days.
	 */
	long day1 = 24*60*60*1000;
	
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			openMenu((Player)sender);
		} else {
			System.out.println("§7[§eGlentRewards§7] §fОткрыть меню можно только в игре!");
		}
		return true;
	}

	/**
	 * Per-player cache holding "lastget" and "day". "lastget" is the last claim time in epoch
	 * milliseconds as a Long, 0 when there is none. "day" is the number of reward days already
	 * claimed, as an Integer.
	 */
	public static Map<String, Map<String, Object>> player = new HashMap<>();
	/**
	 * Per-player cooldowns keyed by "<day>.<reward type>", each holding the epoch millisecond at
	 * which that extra reward may be given again.
	 */
	public static Map<String, Map<String, Long>> delay = new HashMap<>();

	/**
	 * Loads the player on first use; otherwise it drops a stale streak and expired cooldowns. A
	 * stored streak survives only if the last claim is under 24 hours old: claiming at 20:00 and
	 * opening again at 21:00 the next day resets day to 0. When a query returns null it returns
	 * without caching, and openMenu checks for that.
	 */
	private void loadPlayer(Player p, long date) {
		try {
			if (!player.containsKey(p.getName())) { // Игрок не загружен
				ResultSet resultSet = MySQL.executeQuery("SELECT * FROM %s WHERE `player` = '%s'", Main.getInstance().getServerName(), escape(p.getName()));
				if (resultSet == null) return; // The query failed; openMenu tells the player.
				Map<String, Object> map = new HashMap<String, Object>();
				boolean reset = true;
				if (resultSet.next()) {
					long lastget = resultSet.getLong("lastget");
					if (lastget > 0 && date - lastget < day1) {
						map.put("lastget", lastget);
						map.put("day", resultSet.getInt("day"));
						reset = false;
					}
				}
				if (reset) {
					map.put("lastget", (long) 0);
					map.put("day", 0);
				}
				player.put(p.getName(), map);
			} else { // Игрок загружен
				long lastget = (Long)player.get(p.getName()).get("lastget");
				if (lastget > 0 && date-lastget > day1) {
					player.get(p.getName()).put("lastget", (long) 0);
					player.get(p.getName()).put("day", 0);
				}
			}
			if (!delay.containsKey(p.getName())) { // Загрузка наград
				ResultSet resultSet = MySQL.executeQuery("SELECT * FROM delay WHERE `player` = '%s'", escape(p.getName()));
				if (resultSet == null) return;
				Map<String, Long> mapdelay = new HashMap<String, Long>();
				while (resultSet.next()) {
					long timeleft = resultSet.getLong("timeleft");
					if (timeleft > date) {
						mapdelay.put(resultSet.getString("reward"), timeleft);
					}
				}
				delay.put(p.getName(), mapdelay);
			} else { // Удаление наград
				int size = delay.get(p.getName()).size();
				if (size > 0) {
					// Keys are copied to an array first so entries can be removed during the loop
					// without a ConcurrentModificationException.
					for (String key : delay.get(p.getName()).keySet().toArray(new String[size])) {
						if (delay.get(p.getName()).get(key) < date) {
							delay.get(p.getName()).remove(key);
						}
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void openMenu(Player p) {

		Date date = new Date();
		long dateTime = date.getTime();
		loadPlayer(p, dateTime);
		if (!player.containsKey(p.getName()) || !delay.containsKey(p.getName())) {
			p.sendMessage("§7[§eGlentRewards§7] §cНе удалось загрузить данные, попробуйте позже.");
			return;
		}

		// Milliseconds since local midnight; 10:30:00 gives 37,800,000. pickup is true when the
		// last claim is older than that, meaning it was before today's midnight, or there was no
		// claim at all.
		long timePassed = (date.getSeconds()+date.getMinutes()*60L+date.getHours()*60L*60L) *1000;
		long lastget = dateTime - (long)player.get(p.getName()).get("lastget");
		boolean pickup = lastget > timePassed;

		ConfigurationSection rewards = Main.getInstance().getConfig().getConfigurationSection("rewards");
		// Once the last configured day has been claimed, the next day restarts the cycle at day 1.
		if (pickup && (int)player.get(p.getName()).get("day") == rewards.getKeys(false).size()) {
			player.get(p.getName()).put("day", 0);
		}
		// day counts claimed days, so the reward to claim now is config key day + 1, the keys
		// being 1-based.
		int day = (int)player.get(p.getName()).get("day");
		
		ConfigurationSection section = Main.getInstance().getConfig().getConfigurationSection("menu");
		// One row per 7 rewards, begun rows counted, plus the two frame rows; 7 rewards give 3 rows, 10 give 4.
		CustomMenu menu = new CustomMenu(section.getString("title"), 2 + (rewards.getKeys(false).size() + 6) / 7);
		menu.setClick(false);
		menu.setView(300, "§cВы слишком долго держали меню открытым!");
		menu.setFrame(new CustomItem(160, (byte)15).setName("§r").get());

		Map<String, CustomItem> items = new HashMap<String, CustomItem>();
		String[] type = new String[]{"complete", "today", "next"};
		for (String string : type) {
			ConfigurationSection task = section.getConfigurationSection("task."+string);
			CustomItem customItem;
			if (task.contains("url")) { //Голова
				customItem = new CustomItem(task.getString("url"));
			} else { // Обычные предметы
				customItem = new CustomItem(task.getInt("id"), (byte)task.getInt("data"));
				if (task.getBoolean("enchantment")) {
					customItem.setEnchant();
				}
			}
			items.put(string, customItem);
		}
		
		double boost = getBoost(p);

		int sort = Main.getInstance().getConfig().getInt("sort", 1);
		int id = day;
		// With sort 2, every second row of seven runs backward. Day 9 sits in row 1 at column 2,
		// so it maps to id 14 - 2 - 1 = 11.
		if (sort == 2 && ((id/7)%2)==1) {
			id = ((id/7+1)*7-id%7-1);
		}
		int ide = id;
		menu.setGlobalClickEvent(new Function<InventoryClickEvent, Boolean>() {
			public Boolean apply(InventoryClickEvent e) {
				// Reward slots start at 10 and skip the two frame columns of each row, so id 11
				// lands on slot 10 + 11 + 2 = 23. Only that slot claims, and only while pickup is
				// true.
				if (e.getSlot() == 10+ide+ide/7*2 && pickup) {
					player.get(p.getName()).put("lastget", dateTime);
					Utils.playSound(p, "UI_TOAST_OUT:0.5:1");
					Utils.playSound(p, "ENTITY_EXPERIENCE_ORB_PICKUP:0.2:0.75");
					player.get(p.getName()).put("day", day + 1);
					giveRewards(p, day + 1);
					openMenu(p);
					p.closeInventory();
				} else {
					// Plays the click sound only inside the frame. The row test excludes the top
					// and bottom rows, and the column test excludes columns 0 and 8.
					if (e.getSlot()/9%(e.getClickedInventory().getSize()/9-1) != 0 && e.getSlot()%9%8 != 0)
						Utils.playSound(p, "UI_BUTTON_CLICK:0.2:0.75");
				}
				return true;
			}
			// Each config entry is either a plain money amount or a section with money and an
			// "other" block of extra rewards. The money is multiplied by the boost before it is
			// deposited.
			private void giveRewards(Player p, int day) {
				int money = 0;
				if (rewards.isInt(day+"")) {
					money = rewards.getInt(day+"");
				} else {
					money = rewards.getInt(day+".money");
				}
				if (money > 0) {
					Main.getEconomy().depositPlayer(p, money*boost);
				}
				boolean message = true, title = true;
				String moneyStr = StringUtils.formatNumber((int)(money*boost));
				if (rewards.contains(day+".other")) {
					for (String typeReward : rewards.getConfigurationSection(day+".other").getKeys(false)) {
						ConfigurationSection reward = rewards.getConfigurationSection(day+".other."+typeReward);
						int delayDays = reward.getInt("delay");
						// An extra reward that has a cooldown is skipped entirely while its
						// cooldown entry exists.
						if (delayDays > 0 && delay.get(p.getName()).containsKey(day+"."+typeReward)) {
							continue;
						}
						if (reward.contains("message")) {
							p.sendMessage(String.join("\n", StringUtils.formating(reward.getStringList("message"), true, new String[] {
									"%money%", moneyStr
						    })));
						}
						if (reward.contains("broadcast")) {
							Bukkit.broadcastMessage(String.join("\n", StringUtils.formating(reward.getStringList("broadcast"), true, new String[] {
									"%player%", p.getName(),
									"%money%", moneyStr
						    })));
							// A broadcast replaces the default chat message, and a title below
							// replaces the default title.
							message = false;
						}
						for (String command : reward.getStringList("commands")) {
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", p.getName()));
						}
						if (reward.contains("title")) {
							Utils.sendTtile(p, StringUtils.color(reward.getString("title").replace("%money%", moneyStr)));
							title = false;
						}
						// The cooldown ends at today's midnight plus delay days; with delay 3 it
						// expires at midnight three days later. With delay 0 it stores today's
						// midnight, which is already past, so the next load drops it.
						delay.get(p.getName()).put(day+"."+typeReward, day1*delayDays - timePassed + dateTime);
					}
				}
				if (message) {
					p.sendMessage(String.join("\n", StringUtils.formating(Main.getInstance().getConfig().getStringList("message.chat"), true, new String[] {
							"%money%", moneyStr
				    })));
				}
				if (title) {
					Utils.sendTtile(p, StringUtils.color(Main.getInstance().getConfig().getString("message.title").replace("%money%", moneyStr)));
				}
			}
		});
		// typeId selects complete, today or next and only ever grows, so this loop relies on the
		// keys being in ascending day order. Example with day 2: keys 1 and 2 stay complete. If
		// pickup is true, key 3 becomes today and key 4 onward becomes next; otherwise key 3
		// onward is already next.
		int typeId = 0;
		for (String string : rewards.getKeys(false)) {
			// Every key under rewards must be an integer, or parseInt throws
			// NumberFormatException.
			int rewardDay = Integer.parseInt(string);
			if (rewardDay == day+1) { // Next or Today
				if (pickup) {
					typeId++;
				} else {
					typeId += 2;
				}
			} else if (rewardDay == day+2) {
				if (pickup) {
					typeId++;
				}
			}
			int money;
			if (rewards.isInt(string)) {
				money = rewards.getInt(string);
			} else {
				money = rewards.getInt(string+".money");
			}
			// The compound assignment truncates back to int, so 99 with boost 1.5 gives 148.
			money *= boost;
			List<String> lore = StringUtils.formating(section.getStringList("task."+type[typeId]+".desc"), new String[] {
					"%day%", string,
					"%money%", StringUtils.formatNumber(money),
					"%boost%", boost+""
			});
			// A lore line that is exactly %other% is replaced in place by the descriptions of the
			// extra rewards, in config order. otherIndex advances after each insert to keep that
			// order.
			int otherIndex = lore.indexOf("%other%");
			if (otherIndex != -1) {
				lore.remove(otherIndex);
				if (rewards.contains(string+".other")) {
					for (String other : rewards.getConfigurationSection(string+".other").getKeys(false)) {
						if (rewards.contains(string+".other."+other+".delay")) {
							if (delay.get(p.getName()).containsKey(string+"."+other)) {
								List<String> beforeDesc = rewards.getStringList(string+".other."+other+".desc.after");
								// Whole days left, rounded down. Because cooldowns end at
								// midnight, anything under 24 hours is 0 and is shown as tomorrow.
								long dayLeftInt = (delay.get(p.getName()).get(string+"."+other)-dateTime)/day1;
								String dayLeft;
								switch (dayLeftInt+"") {
								case "0":
									dayLeft = "уже завтра";
									break;
								case "1":
									dayLeft = "послезавтра";
									break;
								default:
									dayLeft = "через " + TimeUtils.formatDays(dayLeftInt+1);
								}
								lore.addAll(otherIndex, StringUtils.formating(beforeDesc, new String[] {"%daysleft%", dayLeft}));
								otherIndex += beforeDesc.size();
							} else {
								List<String> beforeDesc = rewards.getStringList(string+".other."+other+".desc.before");
								lore.addAll(otherIndex, StringUtils.formating(beforeDesc));
								otherIndex += beforeDesc.size();
							}
						} else {
							List<String> desc = rewards.getStringList(string+".other."+other+".desc");
							lore.addAll(otherIndex, StringUtils.formating(desc));
							otherIndex += desc.size();
						}
					}
				}
			}
			CustomItem customItem;
			if (rewards.contains(string+".item")) {
				customItem = new CustomItem(rewards.getInt(string+".item."+type[typeId]+".id"), (byte)rewards.getInt(string+".item."+type[typeId]+".data"));
				if (rewards.getBoolean(string+".item."+type[typeId]+".enchantment")) {
					customItem.setEnchant();
				}
			} else {
				customItem = items.get(type[typeId]);
			}
			// The stack size displays the reward's day number.
			menu.addItemInFrame(customItem.clone().setAmount(rewardDay).setDesc(lore).get(), (byte)sort);
		}
		menu.open(p);
	}

	/**
	 * Doubles backslashes and single quotes so a name can sit inside a single-quoted SQL literal.
	 */
	private static String escape(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Returns the multiplier of the first group under multiply, in config order, whose
	 * group.<name> permission the player has, or 1 when there is none.
	 */
	private double getBoost(Player p) {
		ConfigurationSection multiply = Main.getInstance().getConfig().getConfigurationSection("multiply");
		for (String donate : multiply.getKeys(false)) {
			if (p.hasPermission("group."+donate)) return multiply.getDouble(donate);
		}
		return 1;
	}

}
