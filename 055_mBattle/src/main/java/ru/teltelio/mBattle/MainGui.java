/*
 * Builds three chest menus for a player from the gui configuration and opens them: a main menu, a
 * paged rewards menu with a premium row and a free row, and a paged quests grid. Each menu first
 * lays out the decorative items under its items section, resolving material, data, lore
 * placeholders, skull and slot placement the same way. The rewards rows pick one of three looks
 * per reward from config.yml, using the player's received list in the data file and the two
 * eligibility helpers at the bottom, which compare player level with the configured reward level.
 * Paging runs through the two static maps: the current page is read from map and the total page
 * count is written to maps, so a caller that changes pages sets map before reopening a menu.
 */
package ru.teltelio.mBattle;

import java.util.ArrayList;
import java.util.HashMap;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds only static members; every menu is rebuilt from the configuration on each call, so edited
 * gui values show the next time a menu is opened.
 */
public class MainGui {
	/**
	 * Current page per player, read with a default of 1 by the rewards title and by every paged
	 * section; this class never writes it, so turning a page means storing the new number here
	 * before calling a menu method.
	 */
	public static HashMap<Player, Integer> map = new HashMap<>();
    /**
     * Page count per player, written by the paged sections as ceil(entries / page size). Only the
     * last paged list handled in a call decides the stored value.
     */
    public static HashMap<Player, Integer> maps = new HashMap<>();
	/**
	 * Reads the main section: rows times 9 gives the chest size, so rows 3 makes a 27-slot chest.
	 * Each key under main.items becomes one stack placed into its configured slots, then the
	 * inventory is opened for the player.
	 */
	public static void maingui(Player p) {
		String k = "main";
		Inventory inv = Bukkit.createInventory(null, 9*Main.getGui().getInt(k + ".rows"), Main.getMessageGui(k + ".title"));
		for(String s : Main.getGui().getConfigurationSection(k + ".items").getKeys(false)) {
			ItemStack stack;
			// A material value that isn't an integer is looked up as a material name; an integer
			// goes to the numeric-id lookup. Material.getMaterial returns null when nothing
			// matches.
			if(!IntUtil.isInt(Main.getGui().getString(k + ".items." + s + ".material"))) {
				stack = new ItemStack(Material.getMaterial(Main.getMessageGui(k + ".items." + s + ".material")), Main.getGui().getInt(k + ".items." + s + ".amount"));
			} else {
				stack = new ItemStack(Material.getMaterial(Main.getGui().getInt(k + ".items." + s + ".material")), Main.getGui().getInt(k + ".items." + s + ".amount"));
			}
			// The optional data value is cast to short and set as durability, which on legacy
			// items selects the variant.
			if(Main.getGui().contains(k + ".items." + s + ".data")) {
				stack.setDurability((short)Main.getGui().getInt(k + ".items." + s + ".data"));
			}
			// The meta is fetched, edited and written back with setItemMeta; changes to the
			// fetched meta reach the stack only through that call.
			ItemMeta meta = stack.getItemMeta();
			meta.setDisplayName(Main.getMessageGui(k + ".items." + s + ".name"));
			if(Main.getGui().contains(k + ".items." + s + ".lore")) {
				ArrayList<String> lore = new ArrayList<>();
				for(String key : Main.getGui().getStringList(k + ".items." + s + ".lore")) {
					// Each lore line: & becomes the section-sign colour prefix, %level% and %gems%
					// are filled from Main, then PlaceholderAPI fills any remaining placeholders
					// for this player.
					key = key.replace("&", "§");
					key = key.replace("%level%", "" + Main.getLevel(p) + "");
					key = key.replace("%gems%", "" + Main.getGemsPlayer(p.getName()) + "");
					key = PlaceholderAPI.setPlaceholders(p, key);
					lore.add(key);
				}
				meta.setLore(lore);
			}
			stack.setItemMeta(meta);
			// The skull owner is applied after the meta is written, and the returned stack
			// replaces the local one, so the slots below receive that result.
			if(Main.getGui().contains(k + ".items." + s + ".skull")) {
				stack = StackUtil.setSkullOwner(stack, Main.getMessageGui(k + ".items." + s + ".skull"));
			}
			// The slots list and the slot key are both honoured, so one item can appear in a list
			// of slots and a single slot or range; a later write to the same slot replaces the
			// earlier item.
			if(Main.getGui().contains(k + ".items." + s + ".slots") && !Main.getGui().getIntegerList(k + ".items." + s + ".slots").isEmpty()) {
				for(int i : Main.getGui().getIntegerList(k + ".items." + s + ".slots")) {
					inv.setItem(i, stack);
				}
			}
			if(Main.getGui().contains(k + ".items." + s + ".slot")) {
				// A non-integer slot is read as a range a-b: "10-16" splits into 10 and 16 and
				// fills slots 10 through 16, seven copies. A value without a dash, or with
				// non-numeric parts, throws inside the try and is only logged, so the menu still
				// opens.
				if(!IntUtil.isInt(Main.getGui().getString(k + ".items." + s + ".slot"))) {
					try {
						String[] slots = Main.getGui().getString(k + ".items." + s + ".slot").split("-");
						int a = Integer.parseInt(slots[0]);
						int b = Integer.parseInt(slots[1]);
						// The fixed array limits ranges to 0..55: a range ending above 55 stops at
						// 55, and one whose start is above its end places nothing.
						for(int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55}) {
							if((a <= i) & (i <= b)) inv.setItem(i, stack);
						}
					} catch (Exception ex) {
						Bukkit.getLogger().severe("Slot of item " + s + " is not valid.");
						ex.printStackTrace();
					}
				} else {
					// A plain integer slot goes straight to setItem.
					inv.setItem(Main.getGui().getInt(k + ".items." + s + ".slot"), stack);
				}
			}
		}
		p.openInventory(inv);
	}
	/**
	 * Builds the rewards menu: the same decoration pass as the main menu, then premium rewards in
	 * slots 10-16 and free rewards in slots 28-34, both on the page taken from map. The %page%
	 * token in the title becomes that page, 1 when none is stored.
	 */
	public static void rewardsmenu(Player p) {
    	String k = "rewards";
		Inventory inv = Bukkit.createInventory(null, 9*Main.getGui().getInt(k + ".rows"), Main.getMessageGui(k + ".title").replace("%page%", "" + map.getOrDefault(p, 1) + ""));
		for(String s : Main.getGui().getConfigurationSection(k +".items").getKeys(false)) {
			ItemStack stack;
			if(!IntUtil.isInt(Main.getGui().getString(k + ".items." + s + ".material"))) {
				stack = new ItemStack(Material.getMaterial(Main.getMessageGui(k + ".items." + s + ".material")), Main.getGui().getInt(k + ".items." + s + ".amount"));
			} else {
				stack = new ItemStack(Material.getMaterial(Main.getGui().getInt(k + ".items." + s + ".material")), Main.getGui().getInt(k + ".items." + s + ".amount"));
			}
			if(Main.getGui().contains(k + ".items." + s + ".data")) {
				stack.setDurability((short)Main.getGui().getInt(k + ".items." + s + ".data"));
			}
			ItemMeta meta = stack.getItemMeta();
			meta.setDisplayName(Main.getMessageGui(k + ".items." + s + ".name"));
			if(Main.getGui().contains(k + ".items." + s + ".lore")) {
				ArrayList<String> lore = new ArrayList<>();
				for(String key : Main.getGui().getStringList(k + ".items." + s + ".lore")) {
					key = key.replace("&", "§");
					key = key.replace("%level%", "" + Main.getLevel(p) + "");
					key = key.replace("%gems%", "" + Main.getGemsPlayer(p.getName()) + "");
					key = PlaceholderAPI.setPlaceholders(p, key);
					lore.add(key);
				}
				meta.setLore(lore);
			}
			stack.setItemMeta(meta);
			if(Main.getGui().contains(k + ".items." + s + ".skull")) {
				stack = StackUtil.setSkullOwner(stack, Main.getMessageGui(k + ".items." + s + ".skull"));
			}
			if(Main.getGui().contains(k + ".items." + s + ".slots") && !Main.getGui().getIntegerList(k + ".items." + s + ".slots").isEmpty()) {
				for(int i : Main.getGui().getIntegerList(k + ".items." + s + ".slots")) {
					inv.setItem(i, stack);
				}
			}
			if(Main.getGui().contains(k + ".items." + s + ".slot")) {
				if(!IntUtil.isInt(Main.getGui().getString(k + ".items." + s + ".slot"))) {
					try {
						String[] slots = Main.getGui().getString(k + ".items." + s + ".slot").split("-");
						int a = Integer.parseInt(slots[0]);
						int b = Integer.parseInt(slots[1]);
						for(int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55}) {
							if((a <= i) & (i <= b)) inv.setItem(i, stack);
						}
					} catch (Exception ex) {
						Bukkit.getLogger().severe("Slot of item " + s + " is not valid.");
						ex.printStackTrace();
					}
				} else {
					inv.setItem(Main.getGui().getInt(k + ".items." + s + ".slot"), stack);
				}
			}
		}
		// The body does not read s, so each pass rebuilds both rows the same way; with no keys
		// under rewards.rewards neither row is drawn.
		for(String s : Main.getGui().getConfigurationSection(k + ".rewards").getKeys(false)) {
			ArrayList<String> list = new ArrayList<>();
			// The premium row collects the reward keys whose reward.premium flag is true, in the
			// order the config section lists them.
			for(String a : Main.getGui().getConfigurationSection(k + ".rewards").getKeys(false)) {
				if(Main.getGui().getBoolean(k + ".rewards." + a + ".reward.premium")) {
					list.add(a);
				}
			}
			if(!list.isEmpty()) {
				int all = list.size();
				// Seven rewards per page: 8 premium rewards give ceil(8/7) = 2 pages.
				maps.put(p, (int)Math.ceil(((float)all)/7.0f));
				// Index of the first reward on this page: page 2 starts at (2-1)*7 = 7, so slots
				// 10-16 show list entries 7..13. Once player_slot reaches the list size the
				// remaining slots stay empty.
				int player_slot = (map.getOrDefault(p, 1)-1)*7;
				for(int slot : new int[]{10, 11, 12, 13, 14, 15, 16}) {
				if(player_slot < all) {
					String a = list.get(player_slot);
					ItemStack stack;
					// One of three looks from config.yml premium-material: received when the
					// reward name is already in the player's received list in data, noreceived
					// when canTakeRewardPremium says yes, cant-take otherwise. Each look has its
					// own material, amount, optional data and optional skull keys.
					if(Main.data.getStringList("received." + p.getName()).contains(Main.gui.getString(k + ".rewards." + a + ".reward.name"))) {
						if(!IntUtil.isInt(Main.inst.getConfig().getString("premium-material.received"))) {
							stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("premium-material.received")), Main.inst.getConfig().getInt("premium-material.received-amount"));
						} else {
							stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt("premium-material.received")), Main.inst.getConfig().getInt("premium-material.received-amount"));
						}
						if(Main.inst.getConfig().contains("premium-material.received-data")) {
							stack.setDurability((short)Main.inst.getConfig().getInt("premium-material.received-data"));
						}
						if(Main.inst.getConfig().contains("premium-material.received-skull")) {
							StackUtil.setSkullOwner(stack, Main.inst.getConfig().getString("premium-material.received-skull"));
						}
					} else {
						// canTakeRewardPremium compares this value with the raw gui string using
						// equals, so a match needs getMessageGui to return the name unchanged.
						if(canTakeRewardPremium(p, Main.getMessageGui(k + ".rewards." + a + ".reward.name"))) {
							if(!IntUtil.isInt(Main.inst.getConfig().getString("premium-material.noreceived"))) {
								stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("premium-material.noreceived")), Main.inst.getConfig().getInt("premium-material.noreceived-amount"));
							} else {
								stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt("premium-material.noreceived")), Main.inst.getConfig().getInt("premium-material.noreceived-amount"));
							}
							if(Main.inst.getConfig().contains("premium-material.noreceived-data")) {
								stack.setDurability((short)Main.inst.getConfig().getInt("premium-material.noreceived-data"));
							}
							if(Main.inst.getConfig().contains("premium-material.noreceived-skull")) {
								StackUtil.setSkullOwner(stack, Main.inst.getConfig().getString("premium-material.noreceived-skull"));
							}
						} else {
							if(!IntUtil.isInt(Main.inst.getConfig().getString("premium-material.cant-take"))) {
								stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("premium-material.cant-take")), Main.inst.getConfig().getInt("premium-material.cant-take-amount"));
							} else {
								stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt("premium-material.cant-take")), Main.inst.getConfig().getInt("premium-material.cant-take-amount"));
							}
							if(Main.inst.getConfig().contains("premium-material.cant-take-data")) {
								stack.setDurability((short)Main.inst.getConfig().getInt("premium-material.cant-take-data"));
							}
							if(Main.inst.getConfig().contains("premium-material.cant-take-skull")) {
								StackUtil.setSkullOwner(stack, Main.inst.getConfig().getString("premium-material.cant-take-skull"));
							}
						}
					}
					ItemMeta meta = stack.getItemMeta();
					// The display name comes from the reward entry's own name key, not from
					// reward.name.
					meta.setDisplayName(Main.getMessageGui(k + ".rewards." + a + ".name"));
					if(Main.getGui().contains(k + ".rewards." + a + ".lore")) {
						// status and status2 follow the same order as the stack choice above:
						// already received first, then eligibility, then not eligible.
						String status = "";
						if(Main.data.getStringList("received." + p.getName()).contains(Main.gui.getString(k + ".rewards." + a + ".reward.name"))) {
							status = Main.getMessage("status.already1");
						} else {
							if(canTakeRewardPremium(p, Main.getMessageGui(k + ".rewards." + a + ".reward.name"))) {
								status = Main.getMessage("status.yea");
							} else {
								status = Main.getMessage("status.not");
							}
						}
						String status2 = "";
						if(Main.data.getStringList("received." + p.getName()).contains(Main.gui.getString(k + ".rewards." + a + ".reward.name"))) {
							status2 = Main.getMessage("status.already2");
						} else {
							if(canTakeRewardPremium(p, Main.getMessageGui(k + ".rewards." + a + ".reward.name"))) {
								status2 = Main.getMessage("status.clicktotake");
							} else {
								status2 = Main.getMessage("status.canttake");
							}
						}
						// Without the premium permission, status2 becomes the no-permission
						// message even for a reward already received; permission-premium is read
						// from the main config on each reward.
						if(!p.hasPermission(Main.getCfg().getString("permission-premium"))) {
							status2 = Main.getMessage("status.nopermission");
						}
						ArrayList<String> lore = new ArrayList<>();
						for(String key : Main.getGui().getStringList(k + ".rewards." + a + ".lore")) {
							key = key.replace("&", "§");
							key = key.replace("%status%", status);
							key = key.replace("%status2%", status2);
							key = PlaceholderAPI.setPlaceholders(p, key);
							// In this row PlaceholderAPI runs before %level% and %gems% are
							// replaced, the reverse of the other lore loops.
							key = key.replace("%level%", "" + Main.getLevel(p) + "");
							key = key.replace("%gems%", "" + Main.getGemsPlayer(p.getName()) + "");
							lore.add(key);
						}
						meta.setLore(lore);
					}
					stack.setItemMeta(meta);
					// Each filled slot advances player_slot by one, so the seven slots take
					// consecutive list entries.
					inv.setItem(slot, stack);
					player_slot++;
				}
				}
			}
			// The free row repeats the premium logic with the reward.free flag, the config.yml
			// material looks, canTakeReward with no permission check, and slots 28-34.
			ArrayList<String> list2 = new ArrayList<>();
			for(String a : Main.getGui().getConfigurationSection(k + ".rewards").getKeys(false)) {
				if(Main.getGui().getBoolean(k + ".rewards." + a + ".reward.free")) {
					list2.add(a);
				}
			}
			if(!list2.isEmpty()) {
				int all = list2.size();
				// This overwrites the count stored by the premium row, so maps holds the free
				// row's page count whenever free rewards exist; 3 premium and 10 free rewards
				// leave 2.
				maps.put(p, (int)Math.ceil(((float)all)/7.0f));
				int player_slot = (map.getOrDefault(p, 1)-1)*7;
				for(int slot : new int[]{28, 29, 30, 31, 32, 33, 34}) {
					if(player_slot < all) {
						String a = list2.get(player_slot);
						ItemStack stack;
						if(Main.data.getStringList("received." + p.getName()).contains(Main.gui.getString(k + ".rewards." + a + ".reward.name"))) {
							if(!IntUtil.isInt(Main.inst.getConfig().getString("material.received"))) {
								stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("material.received")), Main.inst.getConfig().getInt("material.received-amount"));
							} else {
								stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt("material.received")), Main.inst.getConfig().getInt("material.received-amount"));
							}
							if(Main.inst.getConfig().contains("material.received-data")) {
								stack.setDurability((short)Main.inst.getConfig().getInt("material.received-data"));
							}
							if(Main.inst.getConfig().contains("material.received-skull")) {
								StackUtil.setSkullOwner(stack, Main.inst.getConfig().getString("material.received-skull"));
							}
						} else {
							if(canTakeReward(p, Main.getMessageGui(k + ".rewards." + a + ".reward.name"))) {
								if(!IntUtil.isInt(Main.inst.getConfig().getString("material.noreceived"))) {
									stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("material.noreceived")), Main.inst.getConfig().getInt("material.noreceived-amount"));
								} else {
									stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt("material.noreceived")), Main.inst.getConfig().getInt("material.noreceived-amount"));
								}
								if(Main.inst.getConfig().contains("material.noreceived-data")) {
									stack.setDurability((short)Main.inst.getConfig().getInt("material.noreceived-data"));
								}
								if(Main.inst.getConfig().contains("material.noreceived-skull")) {
									StackUtil.setSkullOwner(stack, Main.inst.getConfig().getString("material.noreceived-skull"));
								}
							} else {
								if(!IntUtil.isInt(Main.inst.getConfig().getString("material.cant-take"))) {
									stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("material.cant-take")), Main.inst.getConfig().getInt("material.cant-take-amount"));
								} else {
									stack = new ItemStack(Material.getMaterial(Main.inst.getConfig().getInt("material.cant-take")), Main.inst.getConfig().getInt("material.cant-take-amount"));
								}
								if(Main.inst.getConfig().contains("material.cant-take-data")) {
									stack.setDurability((short)Main.inst.getConfig().getInt("material.cant-take-data"));
								}
								if(Main.inst.getConfig().contains("material.cant-take-skull")) {
									StackUtil.setSkullOwner(stack, Main.inst.getConfig().getString("material.cant-take-skull"));
								}
							}
						}
						ItemMeta meta = stack.getItemMeta();
						meta.setDisplayName(Main.getMessageGui(k + ".rewards." + a + ".name"));
						if(Main.getGui().contains(k + ".rewards." + a + ".lore")) {
							String status = "";
							if(Main.data.getStringList("received." + p.getName()).contains(Main.gui.getString(k + ".rewards." + a + ".reward.name"))) {
								status = Main.getMessage("status.already1");
							} else {
								if(canTakeReward(p, Main.getMessageGui(k + ".rewards." + a + ".reward.name"))) {
									status = Main.getMessage("status.yea");
								} else {
									status = Main.getMessage("status.not");
								}
							}
							String status2 = "";
							if(Main.data.getStringList("received." + p.getName()).contains(Main.gui.getString(k + ".rewards." + a + ".reward.name"))) {
								status2 = Main.getMessage("status.already2");
							} else {
								if(canTakeReward(p, Main.getMessageGui(k + ".rewards." + a + ".reward.name"))) {
									status2 = Main.getMessage("status.clicktotake");
								} else {
									status2 = Main.getMessage("status.canttake");
								}
							}
							ArrayList<String> lore = new ArrayList<>();
							for(String key : Main.getGui().getStringList(k + ".rewards." + a + ".lore")) {
								key = key.replace("&", "§");
								key = key.replace("%status%", status);
								key = key.replace("%status2%", status2);
								key = key.replace("%level%", "" + Main.getLevel(p) + "");
								key = key.replace("%gems%", "" + Main.getGemsPlayer(p.getName()) + "");
								key = PlaceholderAPI.setPlaceholders(p, key);
								lore.add(key);
							}
							meta.setLore(lore);
						}
						stack.setItemMeta(meta);
						inv.setItem(slot, stack);
						player_slot++;
					}
				}
			}
		}
		p.openInventory(inv);
	}
	/**
	 * Quests menu: the same decoration pass, then each key under quests.quests shown 21 per page
	 * in three rows of seven, with progress worked out per quest type from the player's inventory,
	 * the data file and the play-time statistic.
	 */
	public static void QuestsMenu(Player p) {
		String k = "quests";
		Inventory inv = Bukkit.createInventory(null,9*Main.getGui().getInt(k + ".rows"), Main.getMessageGui(k + ".title"));
		for(String s : Main.getGui().getConfigurationSection(k + ".items").getKeys(false)) {
			ItemStack stack;
			if(!IntUtil.isInt(Main.getGui().getString(k + ".items." + s + ".material"))) {
				stack = new ItemStack(Material.getMaterial(Main.getMessageGui(k + ".items." + s + ".material")), Main.getGui().getInt(k + ".items." + s + ".amount"));
			} else {
				stack = new ItemStack(Material.getMaterial(Main.getGui().getInt(k + ".items." + s + ".material")), Main.getGui().getInt(k + ".items." + s + ".amount"));
			}
			if(Main.getGui().contains(k + ".items." + s + ".data")) {
				stack.setDurability((short)Main.getGui().getInt(k + ".items." + s + ".data"));
			}
			ItemMeta meta = stack.getItemMeta();
			meta.setDisplayName(Main.getMessageGui(k + ".items." + s + ".name"));
			if(Main.getGui().contains(k + ".items." + s + ".lore")) {
				ArrayList<String> lore = new ArrayList<>();
				for(String key : Main.getGui().getStringList(k + ".items." + s + ".lore")) {
					key = key.replace("&", "§");
					key = key.replace("%level%", "" + Main.getLevel(p)+ "");
					key = key.replace("%gems%" , "" + Main.getGemsPlayer(p.getName()) + "");
					key = PlaceholderAPI.setPlaceholders(p, key);
					lore.add(key);
				}
				meta.setLore(lore);
			}
			stack.setItemMeta(meta);
			if(Main.getGui().contains(k + ".items." + s + ".skull")) {
				stack = StackUtil.setSkullOwner(stack, Main.getMessageGui(k + ".items." + s + ".skull"));
			}
			if(Main.getGui().contains(k + ".items." + s + ".slots") && !Main.getGui().getIntegerList(k + ".items." + s + ".slots").isEmpty()) {
				for(int i : Main.getGui().getIntegerList(k + ".items." + s + ".slots")) {
					inv.setItem(i, stack);
				}
			}
			if(Main.getGui().contains(k + ".items." + s + ".slot")) {
				if(!IntUtil.isInt(Main.getGui().getString(k + ".items." + s + ".slot"))) {
					try {
						String[] slots = Main.getGui().getString(k + ".items." + s + ".slot").split("-");
						int a = Integer.parseInt(slots[0]);
						int b = Integer.parseInt(slots[1]);
						for(int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55}) {
							if((a <= i) & (i <= b)) inv.setItem(i, stack);
						}
					} catch (Exception ex) {
						Bukkit.getLogger().severe("Slot of item " + s + " is not valid.");
						ex.printStackTrace();
					}
				} else {
					inv.setItem(Main.getGui().getInt(k + ".items." + s + ".slot"), stack);
				}
			}
		}
		// Every quest key is listed in config order; unlike the rewards rows there is no flag
		// filter.
		ArrayList<String> list = new ArrayList<>();
		for(String a : Main.getGui().getConfigurationSection(k + ".quests").getKeys(false)) {
			list.add(a);
		}
		if(!list.isEmpty()) {
			int all = list.size();
			// 21 quests per page: 22 quests give ceil(22/21) = 2 pages, and page 2 starts at index
			// (2-1)*21 = 21, so only slot 10 is filled.
			maps.put(p, (int)Math.ceil(((float)all)/21.0f));
			int player_slot = (map.getOrDefault(p, 1)-1)*21;
			// These are the inner seven cells of the second, third and fourth rows of a 9-wide
			// chest, leaving the border columns free for decoration.
			for(int slot : new int[]{10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34}) {
				if(player_slot < all) {
					String a = list.get(player_slot);
					ItemStack stack;
					if(!IntUtil.isInt(Main.getGui().getString(k + ".quests." + a + ".material"))) {
						stack = new ItemStack(Material.getMaterial(Main.getMessageGui(k + ".quests." + a + ".material")), Main.getGui().getInt(k + ".quests." + a + ".amount"));
					} else {
						stack = new ItemStack(Material.getMaterial(Main.getGui().getInt(k + ".quests." + a + ".material")), Main.getGui().getInt(k + ".quests." + a + ".amount"));
					}
					if(Main.getGui().contains(k + ".quests." + a + ".data")) {
						stack.setDurability((short)Main.getGui().getInt(k + ".quests." + a + ".data"));
					}
					if(Main.getGui().contains(k + ".quests." + a + ".skull")) {
						StackUtil.setSkullOwner(stack, Main.getGui().getString(k + ".quests." + a + ".skull"));
					}
					ItemMeta meta = stack.getItemMeta();
					meta.setDisplayName(Main.getMessageGui(k + ".quests." + a + ".name"));
					if(Main.getGui().contains(k + ".quests." + a + ".lore")) {
						// status is set only for the sell-items, kill-mobs and play-time types;
						// any other type leaves it null.
						String status = null;
						if(Main.gui.getString(k + ".quests." + a + ".quest.type").equals("sell-items")) {
							// sell-items is met when the inventory holds at least sell-item-amount
							// of sell-item; containsAtLeast sums the amounts of matching stacks.
							ItemStack item = new ItemStack(Material.getMaterial(Main.gui.getString("quests.quests." + a + ".quest.sell-item")), 1);
							if(!p.getInventory().containsAtLeast(item, Main.gui.getInt("quests.quests." + a + ".quest.sell-item-amount"))) {
								status = Main.getMessage("status.not");
							} else {
								status = Main.getMessage("status.yea");
							}
						}
						if(Main.gui.getString(k + ".quests." + a + ".quest.type").equals("kill-mobs")) {
							// kill-mobs reads the kill counter stored in data under
							// quests.<player>.<quest name>.kills; a missing counter reads as 0.
							if(Main.data.getInt("quests." + p.getName() + "." + Main.gui.getString(k + ".quests." + a + ".quest.name") + ".kills") < Main.gui.getInt("quests.quests." + a + ".quest.mobs-amount")) {
								status = Main.getMessage("status.not");
							} else {
								status = Main.getMessage("status.yea");
							}
						}
						if(Main.gui.getString(k + ".quests." + a + ".quest.type").equals("play-time")) {
							// PLAY_ONE_TICK counts ticks; dividing by 1200 (20 ticks a second
							// times 60) gives whole minutes, so 36000 ticks compare as 30 against
							// quest.time.
							if(p.getStatistic(Statistic.PLAY_ONE_TICK) /1200 < Main.getGui().getInt("quests.quests." + a + ".quest.time")) {
								status = Main.getMessage("status.not");
							} else {
								status = Main.getMessage("status.yea");
							}
						}
						// A quest whose name is in the player's realized list gets the status.not
						// message for %status%, whatever the type check above found.
						if(Main.data.getStringList("realized." + p.getName()).contains(Main.gui.getString(k + ".quests." + a + ".quest.name"))) {
							status = Main.getMessage("status.not");
						}
						// status2 is the action line: realized first; for kill-mobs and play-time,
						// final once the goal is met and dont_finished before; sell-items shows
						// item-take until realized.
						String status2 = null;
						if(Main.gui.getString(k + ".quests." + a + ".quest.type").equals("sell-items")) {
							if(Main.data.getStringList("realized." + p.getName()).contains(Main.gui.getString(k + ".quests." + a + ".quest.name"))) {
								status2 = Main.getMessage("status.realized");
							} else {
								status2 = Main.getMessage("status.item-take");
							}
						} else if (Main.gui.getString(k + ".quests." + a + ".quest.type").equals("kill-mobs")) {
							if(Main.data.getStringList("realized." + p.getName()).contains(Main.gui.getString(k + ".quests." + a + ".quest.name"))) {
								status2 = Main.getMessage("status.realized");
							} else if (Main.data.getInt("quests." + p.getName() + "." + Main.gui.getString(k + ".quests." + a + ".quest.name") + ".kills") >= Main.gui.getInt(k + ".quests." + a + ".quest.mobs-amount")) {
								status2 = Main.getMessage("status.final");
							} else {
								status2 = Main.getMessage("status.dont_finished");
							}
						} else if (Main.gui.getString(k + ".quests." + a + ".quest.type").equals("play-time")) {
							if(Main.data.getStringList("realized." + p.getName()).contains(Main.gui.getString(k + ".quests." + a + ".quest.name"))) {
								status2 = Main.getMessage("status.realized");
							} else if (p.getStatistic(Statistic.PLAY_ONE_TICK) / 1200 >= Main.gui.getInt(k + ".quests." + a + ".quest.time")) {
								status2 = Main.getMessage("status.final");
							} else {
								status2 = Main.getMessage("status.dont_finished");
							}
						}
						// killmobs ends as the stored kill count capped at mobs-amount: 12 kills
						// against a goal of 10 shows 10, 4 kills shows 4.
						int killmobs = 0;
						if(Main.gui.getString(k + ".quests." + a + ".quest.type").equals("kill-mobs")) {
							if(Main.data.getStringList("realized." + p.getName()).contains(Main.gui.getString(k + ".quests." + a + ".quest.name"))) {
								killmobs = Main.gui.getInt(k + ".quests." + a + ".quest.mobs-amount");   
							}
							if(Main.data.getInt("quests." + p.getName() + "." + Main.gui.getString(k + ".quests." + a + ".quest.name") + ".kills") > Main.gui.getInt(k + ".quests." + a + ".quest.mobs-amount")) {
								killmobs = Main.gui.getInt(k + ".quests." + a + ".quest.mobs-amount"); 
							} else if (Main.data.getInt("quests." + p.getName() + "." + Main.gui.getString(k + ".quests." +  a+ ".quest.name") + ".kills") <= Main.gui.getInt(k + ".quests." + a + ".quest.mobs-amount")) {
								killmobs = Main.data.getInt("quests." + p.getName() + "." + Main.gui.getString(k + ".quests." +  a+ ".quest.name") + ".kills"); 
							}
						}
						int items = 0;
						if(Main.gui.getString(k + ".quests." + a + ".quest.type").equals("sell-items")) {
							// u sums the amounts of every stack whose type matches sell-item,
							// ignoring data values; stacks of 64 and 20 give 84.
							int u = 0;
							ItemStack[] contents;
							for(ItemStack item : contents = p.getInventory().getContents()) {
								if(item != null && item.getType().equals(Material.getMaterial(Main.gui.getString(k + ".quests." + a + ".quest.sell-item")))) {
									u += item.getAmount();
								}
							}
							// Realized quests show the full goal; otherwise the sum is capped at
							// the goal, so 84 against 50 shows 50.
							if(Main.data.getStringList("realized." + p.getName()).contains(Main.gui.getString(k + ".quests." + a + ".quest.name"))) {
								items = Main.gui.getInt(k + ".quests." + a + ".quest.sell-item-amount");   		
							} else if (u > Main.gui.getInt(k + ".quests." + a + ".quest.sell-item-amount")) {
								items = Main.gui.getInt(k + ".quests." + a + ".quest.sell-item-amount");
							} else {
								items = u;
							}
						}
						int playedtime = 0;
						if(Main.gui.getString(k + ".quests." + a + ".quest.type").equals("play-time")) {
							// Minutes played, capped at quest.time, or quest.time once realized;
							// 45 minutes against a goal of 30 shows 30.
							int j = p.getStatistic(Statistic.PLAY_ONE_TICK) / 1200;
							if(Main.data.getStringList("realized." + p.getName()).contains(Main.gui.getString(k + ".quests." + a + ".quest.name"))) {
								playedtime = Main.gui.getInt(k + ".quests." + a + ".quest.time");
							} else if (j > Main.gui.getInt(k + ".quests." + a + ".quest.time")) {
								playedtime = Main.gui.getInt(k + ".quests." + a + ".quest.time");
							} else {
								playedtime = j;
							}
						}
						ArrayList<String> lore = new ArrayList<String>();
						for(String key : Main.getGui().getStringList(k + ".quests." + a + ".lore")) {
							key = key.replace("&", "§");
							key = key.replace("%status%", status);
							key = key.replace("%status2%", status2);
							// Only the counter matching the quest's type is substituted; the other
							// counter tokens stay in the line when PlaceholderAPI sees it.
							if(Main.gui.getString(k + ".quests." + a + ".quest.type").equals("kill-mobs")) key = key.replace("%killmobs%", "" + killmobs + "");
							if(Main.gui.getString(k + ".quests." + a + ".quest.type").equals("sell-items")) key = key.replace("%items%", "" + items + "");
							if(Main.gui.getString(k + ".quests." + a + ".quest.type").equals("play-time")) key = key.replace("%time%", "" + playedtime + "");
							key = key.replace("%level%", "" + Main.getLevel(p) + "");
							key = key.replace("%gems%", "" + Main.getGemsPlayer(p.getName()) + "");
							key = PlaceholderAPI.setPlaceholders(p, key);
							lore.add(key);
						}
						meta.setLore(lore);
					}
					stack.setItemMeta(meta);
					inv.setItem(slot, stack);
					player_slot++;
				}
			}
		}
		p.openInventory(inv);
	}
	/**
	 * Finds the first reward entry whose raw reward.name equals the given name and returns whether
	 * the player's level reaches its reward.level; level 5 against 5 gives true, 4 gives false. No
	 * matching entry gives false.
	 */
	public static Boolean canTakeReward(Player p, String reward) {
		String k = "rewards";
		for(String s : Main.getGui().getConfigurationSection(k + ".rewards").getKeys(false)) {
			if(Main.gui.getString(k +".rewards." + s + ".reward.name").equals(reward)) {
				int level = Main.getLevel(p);
				int needlevel = Main.gui.getInt(k + ".rewards." + s + ".reward.level");
				if(level >= needlevel) {
					return true;
				}
				return false;
			}
		}
		return false;
	}
	/**
	 * Same lookup as canTakeReward, preceded by the premium permission check, which returns false
	 * before the reward section is read.
	 */
	public static Boolean canTakeRewardPremium(Player p, String reward) {
		String k = "rewards";
		if(!p.hasPermission(Main.getCfg().getString("permission-premium"))) return false;
		for(String s : Main.getGui().getConfigurationSection(k + ".rewards").getKeys(false)) {
			if(Main.gui.getString(k + ".rewards." + s + ".reward.name").equals(reward)) {
				int level = Main.getLevel(p);
				int needlevel = Main.gui.getInt(k + ".rewards." + s + ".reward.level");
				if(level >= needlevel) {
					return true;
				}
				return false;
			}
		}
		return false;
	}
}
