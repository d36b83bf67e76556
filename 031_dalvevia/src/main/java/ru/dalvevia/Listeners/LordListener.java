/*
 * Handles clicks in two chest menus for a berserk kit and tells them apart by the title of the
 * player's open view. In the first menu, slot 21 gives a spawner and a Fortune III diamond pickaxe
 * once per player, and slot 23 opens the egg menu built by open. In the egg menu, slots 20 to 24
 * each give one spawn egg and close the view. Claims are kept in the InfoKits record that Storage
 * returns for the player under KType.ALL_KITS: when none exists a record is made through
 * KitsPlugin.add, otherwise the record is changed and Storage.saveInfo is called.
 */
package ru.dalvevia.Listeners;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

import ru.dalvevia.dustkits.InfoKits;
import ru.dalvevia.dustkits.KType;
import ru.dalvevia.dustkits.KitsPlugin;
import ru.dalvevia.dustkits.Storage;

public class LordListener implements Listener {

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		// Every click in any inventory reaches this method, and the cast runs before the title
		// checks, so it assumes the clicker is a Player.
		Player p = (Player) e.getWhoClicked();
		// A null result means the player has no stored record yet, which is the case that creates
		// a record instead of updating one.
		InfoKits info = Storage.getSpecificPunishment(p.getName(), KType.ALL_KITS);
		PlayerInventory pinv = p.getInventory();

		// Menus are recognised only by exact title text, so a title change must be made here and
		// where the menu is built.
		if (p.getOpenInventory().getTitle().equals("Кит берсерка")) {
			// Cancelling keeps the shown items from being taken or moved; rewards are given
			// separately through addItem.
			e.setCancelled(true);

			if (e.getRawSlot() == 21) {
				if (p.hasPermission("kits.berserk")) {
					if (info == null) {
						// Two free slots are needed for the spawner and the pickaxe; with 34 of 36
						// storage slots filled checkSize gives 2 and the items are given, with 35
						// filled it gives 1 and the full-inventory message is sent.
						if (checkSize(pinv) >= 2) {
							ItemStack spawner = new ItemStack(Material.SPAWNER);
							ItemStack pick = new ItemStack(Material.DIAMOND_PICKAXE);
							ItemMeta meta = pick.getItemMeta();
							// Level 3 of LOOT_BONUS_BLOCKS is Fortune III; false keeps the level
							// within the enchantment's normal maximum, which 3 meets.
							meta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 3, false);
							pick.setItemMeta(meta);

							pinv.addItem(spawner);
							pinv.addItem(pick);
							// With no record yet, the claim is stored by creating the player's
							// entry through KitsPlugin.add.
							KitsPlugin.getInstance().add(p.getName(), true, false, new HashSet<>(), new HashSet<>(),
									KType.ALL_KITS, KType.KIT);

							// Slot 21 is redrawn with the item from lord1 so the menu shows the
							// claim at once.
							e.getInventory().setItem(21, KitsPlugin.getInstance().lord1(p));
						} else {
							p.sendMessage("§cУ вас полный инвентарь, выбросите 2 предмета");
						}
					} else {
						// A record whose lord-items flag is already set ignores the click, so the
						// pair is given once.
						if (!info.getLordItems()) {
							if (checkSize(pinv) >= 2) {
								ItemStack spawner = new ItemStack(Material.SPAWNER);
								ItemStack pick = new ItemStack(Material.DIAMOND_PICKAXE);
								ItemMeta meta = pick.getItemMeta();
								meta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 3, false);
								pick.setItemMeta(meta);

								pinv.addItem(spawner);
								pinv.addItem(pick);
								info.setLordItems(true);
								// The flag passed is true only for ban types other than
								// SPECIAL_BAN; every other type passes false.
								Storage.saveInfo(
										info.getType().isBan() && info.getType() != KType.SPECIAL_BAN ? true : false);

								e.getInventory().setItem(21, KitsPlugin.getInstance().lord1(p));
							} else {
								p.sendMessage("§cУ вас полный инвентарь, выбросите 2 предмета");
							}
						}
					}
				}
			} else if (e.getRawSlot() == 23) {
				// The egg menu opens only while the player has no record or the record lists no
				// chosen egg.
				if (info == null) {
					open(p);
				} else {
					if (info.getLordSpawners().size() < 1) {
						open(p);
					}
				}
			}
		} else if (p.getOpenInventory().getTitle().equals("Яйца призыва из кита берсерка")) {
			e.setCancelled(true);
			// One gate covers all five egg slots: once an egg is recorded the set has at least one
			// entry and later clicks do nothing.
			if (p.hasPermission("kits.berserk") && (info == null || info.getLordSpawners().size() < 1)) {
				if (e.getRawSlot() == 20) {
					if (info == null) {
						// One free storage slot is needed for the egg.
						if (checkSize(pinv) >= 1) {
							Set<String> sp = new HashSet<String>();
							sp.add("chicken");
							pinv.addItem(new ItemStack(Material.CHICKEN_SPAWN_EGG));
							// The set holding only the chosen mob name is passed when the record
							// is created.
							KitsPlugin.getInstance().add(p.getName(), false, false, sp, new HashSet<>(), KType.ALL_KITS,
									KType.KIT);
							p.closeInventory();
						} else {
							p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
						}
					} else {
						if (checkSize(pinv) >= 1) {
							pinv.addItem(new ItemStack(Material.CHICKEN_SPAWN_EGG));
							// The mob name is added through getLordSpawners, the set the gate
							// above reads, then saved with the same ban-type flag as the item
							// claim.
							info.getLordSpawners().add("chicken");
							Storage.saveInfo(info.getType().isBan() && info.getType() != KType.SPECIAL_BAN ? true
									: false);
							p.closeInventory();
						} else {
							p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
						}
					}
				} else if (e.getRawSlot() == 21) {
					if (info == null) {
						if (checkSize(pinv) >= 1) {
							Set<String> sp = new HashSet<String>();
							sp.add("pig");
							pinv.addItem(new ItemStack(Material.PIG_SPAWN_EGG));
							KitsPlugin.getInstance().add(p.getName(), false, false, sp, new HashSet<>(), KType.ALL_KITS,
									KType.KIT);
							p.closeInventory();
						} else {
							p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
						}
					} else {
						if (checkSize(pinv) >= 1) {
							pinv.addItem(new ItemStack(Material.PIG_SPAWN_EGG));
							info.getLordSpawners().add("pig");
							Storage.saveInfo(info.getType().isBan() && info.getType() != KType.SPECIAL_BAN ? true
									: false);
							p.closeInventory();
						} else {
							p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
						}
					}
				} else if (e.getRawSlot() == 22) {
					if (info == null) {
						if (checkSize(pinv) >= 1) {
							Set<String> sp = new HashSet<String>();
							sp.add("zombie");
							pinv.addItem(new ItemStack(Material.ZOMBIE_SPAWN_EGG));
							KitsPlugin.getInstance().add(p.getName(), false, false, sp, new HashSet<>(), KType.ALL_KITS,
									KType.KIT);
							p.closeInventory();
						} else {
							p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
						}
					} else {
						if (checkSize(pinv) >= 1) {
							pinv.addItem(new ItemStack(Material.ZOMBIE_SPAWN_EGG));
							info.getLordSpawners().add("zombie");
							Storage.saveInfo(info.getType().isBan() && info.getType() != KType.SPECIAL_BAN ? true
									: false);
							p.closeInventory();
						} else {
							p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
						}
					}
				} else if (e.getRawSlot() == 23) {
					if (info == null) {
						if (checkSize(pinv) >= 1) {
							Set<String> sp = new HashSet<String>();
							sp.add("skeleton");
							pinv.addItem(new ItemStack(Material.SKELETON_SPAWN_EGG));
							KitsPlugin.getInstance().add(p.getName(), false, false, sp, new HashSet<>(), KType.ALL_KITS,
									KType.KIT);
							p.closeInventory();
						} else {
							p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
						}
					} else {
						if (checkSize(pinv) >= 1) {
							pinv.addItem(new ItemStack(Material.SKELETON_SPAWN_EGG));
							info.getLordSpawners().add("skeleton");
							Storage.saveInfo(info.getType().isBan() && info.getType() != KType.SPECIAL_BAN ? true
									: false);
							p.closeInventory();
						} else {
							p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
						}
					}
				} else if (e.getRawSlot() == 24) {
					if (info == null) {
						if (checkSize(pinv) >= 1) {
							Set<String> sp = new HashSet<String>();
							sp.add("spider");
							pinv.addItem(new ItemStack(Material.SPIDER_SPAWN_EGG));
							KitsPlugin.getInstance().add(p.getName(), false, false, sp, new HashSet<>(), KType.ALL_KITS,
									KType.KIT);
							p.closeInventory();
						} else {
							p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
						}
					} else {
						if (checkSize(pinv) >= 1) {
							pinv.addItem(new ItemStack(Material.SPIDER_SPAWN_EGG));
							info.getLordSpawners().add("spider");
							Storage.saveInfo(info.getType().isBan() && info.getType() != KType.SPECIAL_BAN ? true
									: false);
							p.closeInventory();
						} else {
							p.sendMessage("§cУ вас полный инвентарь, выбросите 1 предмет");
						}
					}
				}
			}
		}
	}

	/**
	 * Counts storage slots whose item is null; for a player inventory the armour and off-hand
	 * slots lie past the storage range and are not counted, and a reward that could stack onto an
	 * existing item still needs a free slot.
	 */
	private int checkSize(Inventory inv) {
		int k = 0;
		for (int slot = 0; inv.getStorageContents().length > slot; slot++) {
			if (inv.getItem(slot) == null) {
				k++;
			}
		}
		return k;
	}
	
	/**
	 * Shared by all players and replaced on every open call.
	 */
	private static Inventory inv;

	/**
	 * Builds a five-row menu with a pane frame and five spawn eggs in the middle row, then shows
	 * it to the player.
	 */
	public void open(Player p) {
		// This title is what onClick matches to handle egg choices; the null holder ties the menu
		// to no block or entity.
		inv = Bukkit.createInventory(null, 45, "Яйца призыва из кита берсерка");
		ItemStack gold = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
		ItemMeta meta = gold.getItemMeta();
		// §r is the formatting reset code, which gives the frame panes a blank-looking name.
		meta.setDisplayName("§r");
		gold.setItemMeta(meta);

		// Slots 0 to 9, 17, 18, 26, 27 and 35 to 44 form the frame: the top row, the ends of the
		// inner rows and the bottom row.
		for (int i = 0; i < 10; i++) {
			inv.setItem(i, gold);
		}
		inv.setItem(17, gold);
		inv.setItem(18, gold);
		inv.setItem(26, gold);
		inv.setItem(27, gold);
		for (int i = 35; i < 45; i++) {
			inv.setItem(i, gold);
		}
		// These positions must match raw slots 20 to 24 tested in onClick.
		inv.setItem(20, new ItemStack(Material.CHICKEN_SPAWN_EGG));
		inv.setItem(21, new ItemStack(Material.PIG_SPAWN_EGG));
		inv.setItem(22, new ItemStack(Material.ZOMBIE_SPAWN_EGG));
		inv.setItem(23, new ItemStack(Material.SKELETON_SPAWN_EGG));
		inv.setItem(24, new ItemStack(Material.SPIDER_SPAWN_EGG));
		p.openInventory(inv);
	}
}
