/*
 * Builds the clan plugin's chest and anvil menus and handles clicks in them. Each open method
 * fills an inventory from sqlite rows and config text, shows it, and stores a state string for the
 * player in the shared menu map, with page numbers and filters encoded as underscore-separated
 * parts. clickInv reads that state to decide what a slot means, makes the database or economy
 * change, and usually reopens a screen, which writes a new state. closeInv drops the state, so
 * clicks are only intercepted while a tracked menu is open.
 */
package dallara.cube.clans;

import dallara.cube.clans.others.NBTExample;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import net.wesjd.anvilgui.AnvilGUI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * All members are static, and the menu map is the only state the class keeps between calls.
 */
public class Menu
{
	/**
	 * Closes the open inventory of every tracked player who is online; Bukkit.getPlayer returns
	 * null for offline names, so those entries are skipped.
	 */
	public static void disable() {
		for (String name : menu.keySet())
		{
			Player p = Bukkit.getPlayer(name);
			if (p != null) p.closeInventory();
		}
	}

	/**
	 * Maps a player name to that player's current menu state. Fixed states are clancreate,
	 * clanrename, clanupgrade, clanstart, clantops, clansettings and clanbalance. Encoded states
	 * are clanmain_<rank>, clanlist_<page>_<allpage>, claninvites_<page>_<allpage>,
	 * clanicons_<page>_<allpage> and clanplayers_<page>_<allpage>_<filter>. Only the latest menu
	 * per name is kept.
	 */
	public static HashMap<String, String> menu = new HashMap<>();

	/**
	 * Forgets the player's menu state when their inventory closes. For the two anvil screens it
	 * also empties the anvil, so the preset input item does not stay with the player.
	 */
	public static void closeInv(InventoryCloseEvent e)
	{
		Player p = (Player) e.getPlayer();
		if (menu.containsKey(p.getName()))
		{
			// The state is read before it is removed because it decides whether the anvil must be
			// emptied.
			String m = menu.get(p.getName());
			menu.remove(p.getName());
			if (m.equals("clancreate") || m.equals("clanrename"))
				e.getInventory().clear();
		}
	}

	/**
	 * Handles clicks for all tracked menus. Clicks are ignored unless the top inventory is a chest
	 * or an anvil and the player has a state in menu. Otherwise the click is cancelled first, so
	 * no item can be moved, and is then routed by state. Fixed states are matched with equals and
	 * encoded ones with contains. Every branch that reads the player's clan row expects that row
	 * to exist.
	 */
	public static void clickInv(InventoryClickEvent e)
	{
		if (e.getInventory().getType() != InventoryType.CHEST &&
				e.getInventory().getType() != InventoryType.ANVIL) return;
		Player p = (Player)e.getWhoClicked();
		if (menu.containsKey(p.getName()))
		{
			e.setCancelled(true);
			// A click in the player's own inventory below the menu does nothing.
			if (e.getRawSlot() >= e.getInventory().getSize()) return;
			String m = menu.get(p.getName());
			if (m.equals("clancreate"))
			{
				// Slot 2 is the anvil's result slot; its display name carries the text the player
				// typed.
				if (e.getSlot() == 2 && e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
					// Typed & color codes become section-sign codes before removeEdit runs, and
					// the length limit is checked on removeColor's output, so color codes do not
					// count toward maxlenghttag.
					String tag = Utils.removeEdit(e.getCurrentItem().getItemMeta().getDisplayName().replace("&", "§"));
					String tagstr = Utils.removeColor(tag);
					if (tagstr.length() > Main.config.getInt("maxlenghttag")) {
						p.sendMessage(Utils.getString("clan.maxlenghttag"));
						e.setCancelled(true);
						return;
					}
					// Membership is checked again at confirm time; a player already in a clan gets
					// the exist message and is not charged.
					if (sqlite.getPlayerClan(p.getName()) != null) {
						p.closeInventory();
						p.sendMessage(Utils.getString("clan.exist"));
						return;
					}
					// The creation fee comes from the player's own economy account, not a clan
					// balance; the balance check comes first, so withdrawPlayer only runs when the
					// player can pay costcreate.
					if (Main.economy.getBalance(p) < Main.config.getDouble("costcreate")) {
						p.sendMessage(Utils.getString("clan.costcreate"));
						e.setCancelled(true);
						return;
					}
					Main.economy.withdrawPlayer(p, Main.config.getDouble("costcreate"));

					// The configured title is split at %n%: t[0] is the title and t[1] the
					// subtitle, so the text needs that separator. The sendTitle timings are 0, 60
					// and 10 ticks for fade in, stay and fade out.
					String[] t = Utils.getString("clan.create.title", "%tag%", tag).split("%n%");

					// The player's name is prefixed with the %luckperms_prefix% placeholder,
					// resolved through PlaceholderAPI for that player.
					Bukkit.broadcastMessage(Utils.getString("clan.create.broadcast",
							"%player%", PlaceholderAPI.setPlaceholders(p, "%luckperms_prefix%") + p.getName(),
									"%tag%", tag));
					p.closeInventory();
					sqlite.createClan(p, tag);
					p.sendTitle(t[0], t[1], 0, 60, 10);
				}
			} else if (m.equals("clanrename"))
			{
				// Input handling is the same as for creation, but the charge comes from the clan
				// balance at row index 4 and uses the config key shop.rename.
				if (e.getSlot() == 2 && e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
					String tag = Utils.removeEdit(e.getCurrentItem().getItemMeta().getDisplayName().replace("&", "§"));
					String tagstr = Utils.removeColor(tag);
					if (tagstr.length() > Main.config.getInt("maxlenghttag")) {
						p.sendMessage(Utils.getString("clan.maxlenghttag"));
						e.setCancelled(true);
						return;
					}
					// getPlayerClan returns the clan key (named date here and elsewhere) at index
					// 0 and the rank at index 1; the key selects the clan in every other sqlite
					// call.
					List<Object> playerdata = sqlite.getPlayerClan(p.getName());
					long date = (Long) playerdata.get(0);
					int rank = (Integer) playerdata.get(1);

					List<Object> clan = sqlite.getClan(date);
					long balance = (Long) clan.get(4);
					// Worked case: a balance of 300 and a shop.rename of 500 send the lowbalance
					// message with amount 200, and nothing is renamed.
					long cost = Main.config.getInt("shop.rename");
					if (cost > balance) {
						p.sendMessage(Utils.getString("clan.lowbalance",
								"%amount%", Utils.format(cost - balance)));
						return;
					}
					String[] t = Utils.getString("clan.rename.title", "%tag%", tag).split("%n%");
					p.closeInventory();
					sqlite.renameClan(p, tag);
					p.sendTitle(t[0], t[1], 0, 60, 10);
					sqlite.updateClanBalance(date, balance - cost);
					// Every member returned by getPlayers gets the completion message, with the
					// renamer shown by rank through getRankedPlayer.
					Utils.clanMsg(sqlite.getPlayers(date),
							Utils.getString("clan.rename.complete",
									"%cost%", Utils.format(cost), "%tag%", tag,
									"%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
				}
			} else if (m.equals("clanupgrade")) {
				// Slot 49 is the upgrade screen's back button and returns to settings, not to the
				// main menu.
				if (e.getSlot() == 49)
				{
					openClanSettings(p);
				}
				else if (e.getSlot() % 9 >= 2 && e.getSlot() % 9 <= 6 && (e.getSlot() / 9 == 2 || e.getSlot() / 9 == 3))
				{
					// The upgrade grid is columns 2 to 6 of rows 2 and 3, so slots 20-24 and
					// 29-33, which map to levels 1-10 in the order openUpgradeClan assigns them.
					// Example: slot 29 is in row 3, so k = 29 - 19 - 4 = 6; slot 24 gives 24 - 19
					// - 0 = 5.
					int k = e.getSlot() - 19 - 4 * (e.getSlot() / 9 - 2);
					buyUpgrade(p, k);
				}
			}

			else if (m.equals("clanstart")) {
				// Slots 11, 13 and 15 are the three buttons openMainClanStart places at 11 + 2k;
				// the middle slot opens the creation anvil.
				if (e.getSlot() == 11)
				{
					openClanList(p, 1);
				}
				else if (e.getSlot() == 13)
				{
					createClan(p);
				}
				else if (e.getSlot() == 15)
				{
					openClanTop(p);
				}
			}
			else if (m.equals("clantops")) {
				// The back button is the only action on the top screen; the clan heads are for
				// display.
				if (e.getSlot() == 49) {
					openClan(p);
				}
			}
			else if (m.equals("clansettings")) {
				// Rank gates for the settings buttons: rank 2 or 3 may toggle PvP, change the
				// icon, rename and upgrade, and only rank 3 may delete. Lower ranks clicking those
				// slots get no action and no message.
				List<Object> playerdata = sqlite.getPlayerClan(p.getName());
				long data = (Long) playerdata.get(0);
				int rank = (Integer) playerdata.get(1);
				if (e.getSlot() == 10) {
					// Row index 10 holds the current PvP flag; switchPvP stores its negation.
					if (rank >= 2)
						switchPvP(p, rank, data, (Boolean) sqlite.getClan((Long) playerdata.get(0)).get(10));
				}
				else if (e.getSlot() == 11) {
					if (rank >= 2)
						openIcons(p, 1);
				}
				else if (e.getSlot() == 12) {
					// The stored tag at row index 0 is passed along so the anvil's lore can show
					// it.
					if (rank >= 2)
						openRenameClan(p, (String)sqlite.getClan((Long) playerdata.get(0)).get(0));
				}
				else if (e.getSlot() == 13) {
					if (rank >= 2)
						openUpgradeClan(p, data);
				}
				else if (e.getSlot() == 16) {
					if (rank == 3)
						sqlite.deleteClan(p, data);
				} else if (e.getSlot() == 22) {
					openClan(p);
				}
			}
			else if (m.contains("clanmain")) {
				// openMainClan23 builds the same layout for every rank; what each slot does
				// depends on the rank read here.
				List<Object> playerdata = sqlite.getPlayerClan(p.getName());
				long date = (Long) playerdata.get(0);
				int rank = (Integer) playerdata.get(1);
				// The leader (3) is folded into the deputy case (2) because both get the same slot
				// actions. leavePlayer still receives the unreduced rank from playerdata, so the
				// leader succession rules apply.
				if (rank == 3)
					rank--;
				// Rank 0 gets a message at slots 10 and 28 instead of invites and settings. Rank 1
				// gets invites but the message at 28, and ranks 2 and 3 get both. Slots 0, 8, 13,
				// 16, 34 and 40 act the same for every rank.
				switch (rank) {
					case 0:
						switch (e.getSlot())
						{
							case 0:
								openClanList(p, 1);
								break;
							case 8:
								openClanTop(p);
								break;
							case 10:
								p.sendMessage(Utils.getString("clan.with-rank-1"));
								break;
							case 13:
								openBalance(p);
								break;
							case 16:
								openPlayers(p, 1, "default");
								break;
							case 28:
								p.sendMessage(Utils.getString("clan.with-rank-2"));
								break;
							case 34:
								// Row index 7 is the home as "world,x,y,z,yaw,pitch", or null when
								// none is set.
								teleportClanHome(p, (String) sqlite.getClan(date).get(7));
								break;
							case 40:
								leavePlayer(p, (Integer) playerdata.get(1), date);
								break;
						}
						break;
					case 1:
						switch (e.getSlot())
						{
							case 0:
								openClanList(p, 1);
								break;
							case 8:
								openClanTop(p);
								break;
							case 10:
								openInvites(p, 1);
								break;
							case 13:
								openBalance(p);
								break;
							case 16:
								openPlayers(p, 1, "default");
								break;
							case 28:
								p.sendMessage(Utils.getString("clan.with-rank-2"));
								break;
							case 34:
								teleportClanHome(p, (String) sqlite.getClan(date).get(7));
								break;
							case 40:
								leavePlayer(p, (Integer) playerdata.get(1), date);
								break;
						}
						break;
					case 2:
						switch (e.getSlot())
						{
							case 0:
								openClanList(p, 1);
								break;
							case 8:
								openClanTop(p);
								break;
							case 10:
								openInvites(p, 1);
								break;
							case 13:
								openBalance(p);
								break;
							case 16:
								openPlayers(p, 1, "default");
								break;
							case 28:
								openClanSettings(p);
								break;
							case 34:
								teleportClanHome(p, (String) sqlite.getClan(date).get(7));
								break;
							case 40:
								leavePlayer(p, (Integer) playerdata.get(1), date);
								break;
						}
						break;
				}
			}
			else if (m.contains("clanlist")) {
				// The state is clanlist_<page>_<allpage>; parts 1 and 2 bound the paging buttons.
				int page = Integer.parseInt(m.split("_")[1]);
				int allpage = Integer.parseInt(m.split("_")[2]);
				if (e.getSlot() == 4) {
					// Slot 4 clears the player's own pending applications and redraws the same
					// page, but only for players without a clan.
					if (sqlite.getPlayerClan(p.getName()) != null) return;
					sqlite.clearInvites(p);
					openClanList(p, page);
				}
				else if (e.getSlot() == 50) {
					// Next page works only while page < allpage and previous only while page > 1,
					// so paging stays within 1..allpage.
					if (page + 1 <= allpage)
						openClanList(p, page + 1);
				}
				else if (e.getSlot() == 49) {
					openClan(p);
				}
				else if (e.getSlot() == 48) {
					if (page - 1 >= 1)
						openClanList(p, page - 1);
				}
				else {
					// Border clicks are ignored: row 0, row 5, column 0 and column 8 hold filler
					// and navigation.
					if (e.getSlot() / 9 == 5 || e.getSlot() / 9 == 0 || e.getSlot() % 9 == 0 || e.getSlot() % 9 == 8)
						return;
					if (sqlite.getPlayerClan(p.getName()) != null) return;
					// Only head items count, so the empty grid cells on a last page do nothing.
					if (e.getCurrentItem() == null || e.getCurrentItem().getType() != Material.SKULL_ITEM) return;
					// Inverts the placement 10 + j%7 + j/7*9 used by openClanList. Example: page
					// 2, slot 21 (row 2, column 3) gives (2-1)*7 + (3-1) + 28 = 37. The result is
					// a position in openClanList's ascending key order, not a clan key.
					int id = (e.getSlot() / 9 - 1) * 7 + (e.getSlot() % 9 - 1) + (page - 1) * 28;
					sqlite.addInvite(p, id);
					p.closeInventory();
				}
			}
			else if (m.contains("claninvites")) {
				// The state is claninvites_<page>_<allpage>, with one head per applicant to the
				// viewer's clan; this screen is opened from main-menu slot 10, which rank 0 cannot
				// use.
				int page = Integer.parseInt(m.split("_")[1]);
				int allpage = Integer.parseInt(m.split("_")[2]);
				if (e.getSlot() == 50) {
					if (page + 1 <= allpage)
						openInvites(p, page + 1);
				}
				else if (e.getSlot() == 49) {
					openClan(p);
				}
				else if (e.getSlot() == 48) {
					if (page - 1 >= 1)
						openInvites(p, page - 1);
				}
				else {
					if (e.getSlot() / 9 == 5 || e.getSlot() / 9 == 0 || e.getSlot() % 9 == 0 || e.getSlot() % 9 == 8)
						return;
					if (e.getCurrentItem() == null || e.getCurrentItem().getType() != Material.SKULL_ITEM) return;
					// The applicant's name is read back from the clicked head with
					// Utils.getPlayer.
					String player = Utils.getPlayer(e.getCurrentItem());
					// Left click accepts the applicant and right click rejects; other click types
					// do nothing.
					switch (e.getClick())
					{
						case LEFT:
							List<Object> playerdata = sqlite.getPlayerClan(p.getName());
							long date = (Long) playerdata.get(0);
							int rank = (Integer) playerdata.get(1);
							// The application list is read again at click time; if the applicant
							// is no longer on it, the screen is redrawn and nothing else happens.
							List<String> invites = sqlite.getInvites(date);
							if (!invites.contains(player))
							{
								Utils.playSound(p, Utils.getString("menu.clicksound"));
								p.sendMessage(Utils.getString("clan.invites.empty"));

								// A list of n entries has (n - 1) / 28 + 1 pages with truncating
								// division: n = 0 gives 1, 28 gives 1, 29 gives 2. The current
								// page is lowered to that count so the redraw does not land past
								// the end.
								int j = (invites.size() - 1) / 28 + 1;
								if (j < page) page = j;

								openInvites(p, page);
								return;
							}
							List<Object> clan = sqlite.getClan(date);
							// The member limit is config lvl.<level>.slots, with the level at row
							// index 3; a clan at or above it turns the applicant away. Example: 10
							// members with 10 slots is refused.
							int max = Main.config.getInt("lvl." + clan.get(3) + ".slots");
							HashMap<String, Integer> players = sqlite.getPlayers(date);
							if (players.size() >= max) {
								Utils.playSound(p, Utils.getString("menu.clicksound"));
								p.sendMessage(Utils.getString("clan.invites.limit"));
								p.closeInventory();
								return;
							}
							// The new member joins at rank 0 and is also put into the local map,
							// so the announcement below reaches them too.
							sqlite.addPlayerInClan(player, date, 0);
							players.put(player, 0);
							String str1;
							// str1 labels the accepting player by rank 0-3; any other value falls
							// back to the bare name.
							switch (rank)
							{
								case 0:
									str1 = "участника &e" + p.getName();
									break;
								case 1:
									str1 = "старосты &e" + p.getName();
									break;
								case 2:
									str1 = "заместителя &e" + p.getName();
									break;
								case 3:
									str1 = "лидера &e" + p.getName();
									break;
								default:
									str1 = "&e" + p.getName();
									break;
							}
							String msg = Utils.getString("clan.invites.allow.chat",
									"%player%", player, "%inviter%", str1);
							for (String clanplayer : players.keySet())
							{
								Player pc = Bukkit.getPlayer(clanplayer);
								if (pc != null) {
									pc.sendMessage(msg);
									Utils.playSound(pc, Utils.getString("clan.invites.allow.sound"));
								}
							}
							// Accepting clears every pending application by this player, not just
							// the one to this clan.
							sqlite.clearInvites(player);
							int i = (invites.size() - 1) / 28 + 1;
							if (i < page) page = i;

							openInvites(p, page);
							break;
						// Rejection tells the applicant if they are online and removes only this
						// clan's application.
						case RIGHT:
							playerdata = sqlite.getPlayerClan(p.getName());
							date = (Long) playerdata.get(0);
							rank = (Integer) playerdata.get(1);
							invites = sqlite.getInvites(date);
							if (!invites.contains(player))
							{
								Utils.playSound(p, Utils.getString("menu.clicksound"));
								p.sendMessage(Utils.getString("clan.invites.empty"));

								int j = (invites.size() - 1) / 28 + 1;
								if (j < page) page = j;

								openInvites(p, page);
								return;
							}
							String inviter;
							switch (rank)
							{
								case 0:
									inviter = "участником &e" + p.getName();
									break;
								case 1:
									inviter = "старостой &e" + p.getName();
									break;
								case 2:
									inviter = "заместителем &e" + p.getName();
									break;
								case 3:
									inviter = "лидером &e" + p.getName();
									break;
								default:
									inviter = "&e" + p.getName();
									break;
							}
							Player pi = Bukkit.getPlayer(player);
							if (pi != null) {
								pi.sendMessage(Utils.getString("clan.invites.deny.player",
										"%inviter%", inviter));
								Utils.playSound(pi, Utils.getString("clan.invites.deny.sound"));
							}
							p.sendMessage(Utils.getString("clan.invites.deny.chat",
									"%player%", player));
							Utils.playSound(p, Utils.getString("menu.clicksound"));
							// clearInvite drops just this clan's entry for the applicant, unlike
							// clearInvites on acceptance.
							sqlite.clearInvite(player, date);
							int newallpage = (invites.size() - 1) / 28 + 1;
							if (newallpage < page) page = newallpage;

							openInvites(p, page);
							break;
					}
				}
			}
			else if (m.contains("clanbalance")) {
				// The treasury screen handles only the back button at slot 40.
				if (e.getSlot() == 40) {
					openClan(p);
				}
			}
			else if (m.contains("clanicons")) {
				// Icons use the same paging, border and head checks as the clan list; the computed
				// id is an index into Utils.getIcons().
				int page = Integer.parseInt(m.split("_")[1]);
				int allpage = Integer.parseInt(m.split("_")[2]);
				if (e.getSlot() == 50) {
					if (page + 1 <= allpage)
						openIcons(p, page + 1);
				}
				else if (e.getSlot() == 49) {
					openClan(p);
				}
				else if (e.getSlot() == 48) {
					if (page - 1 >= 1)
						openIcons(p, page - 1);
				}
				else {
					if (e.getSlot() / 9 == 5 || e.getSlot() / 9 == 0 || e.getSlot() % 9 == 0 || e.getSlot() % 9 == 8)
						return;
					if (e.getCurrentItem() == null || e.getCurrentItem().getType() != Material.SKULL_ITEM) return;

					int id = (e.getSlot() / 9 - 1) * 7 + (e.getSlot() % 9 - 1) + (page - 1) * 28;
					List<Object> playerdata = sqlite.getPlayerClan(p.getName());
					long date = (Long) playerdata.get(0);
					int rank = (Integer) playerdata.get(1);

					List<Object> clan = sqlite.getClan(date);
					long balance = (Long) clan.get(4);
					// The new icon is paid from the clan balance at config shop.newicon. Rank is
					// not checked here; the screen is reached from settings slot 11, which
					// requires rank 2 or 3.
					long cost = Main.config.getInt("shop.newicon");
					if (cost > balance) {
						p.sendMessage(Utils.getString("clan.lowbalance",
								"%amount%", Utils.format(cost - balance)));
						return;
					}
					String[] t = Utils.getString("clan.icon.title").split("%n%");
					p.closeInventory();
					p.sendTitle(t[0], t[1], 0, 60, 10);
					sqlite.updateClanBalance(date, balance - cost);
					Utils.clanMsg(sqlite.getPlayers(date),
							Utils.getString("clan.icon.complete",
									"%cost%", Utils.format(cost),
									"%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");

					// The icon is stored last, after the charge and the announcement.
					sqlite.upadeIconClan(p, id);
				}
			}
			else if (m.contains("clanplayers")) {
				// The state is clanplayers_<page>_<allpage>_<filter>; filter names use hyphens,
				// not underscores, so split part 3 is the whole filter.
				int page = Integer.parseInt(m.split("_")[1]);
				int allpage = Integer.parseInt(m.split("_")[2]);
				String filter = m.split("_")[3];
				// Slot 4 cycles the filter and keeps the page. Left click goes default, online,
				// offline, rang-3, rang-2, rang-1, rang-0 and back to default; right click walks
				// the same ring backwards.
				if (e.getSlot() == 4) {
					switch (filter) {
						case "default":
							if (e.getClick() == ClickType.LEFT)
								openPlayers(p, page, "online");
							else if (e.getClick() == ClickType.RIGHT)
								openPlayers(p, page, "rang-0");
							break;
						case "online":
							if (e.getClick() == ClickType.LEFT)
								openPlayers(p, page, "offline");
							else if (e.getClick() == ClickType.RIGHT)
								openPlayers(p, page, "default");
							break;
						case "offline":
							if (e.getClick() == ClickType.LEFT)
								openPlayers(p, page, "rang-3");
							else if (e.getClick() == ClickType.RIGHT)
								openPlayers(p, page, "online");
							break;
						case "rang-0":
							if (e.getClick() == ClickType.LEFT)
								openPlayers(p, page, "default");
							else if (e.getClick() == ClickType.RIGHT)
								openPlayers(p, page, "rang-1");
							break;
						case "rang-1":
							if (e.getClick() == ClickType.LEFT)
								openPlayers(p, page, "rang-0");
							else if (e.getClick() == ClickType.RIGHT)
								openPlayers(p, page, "rang-2");
							break;
						case "rang-2":
							if (e.getClick() == ClickType.LEFT)
								openPlayers(p, page, "rang-1");
							else if (e.getClick() == ClickType.RIGHT)
								openPlayers(p, page, "rang-3");
							break;
						case "rang-3":
							if (e.getClick() == ClickType.LEFT)
								openPlayers(p, page, "rang-2");
							else if (e.getClick() == ClickType.RIGHT)
								openPlayers(p, page, "offline");
							break;
					}
				}
				else if (e.getSlot() == 50) {
					if (page + 1 <= allpage)
						openPlayers(p, page + 1, filter);
				}
				else if (e.getSlot() == 49) {
					openClan(p);
				}
				else if (e.getSlot() == 48) {
					if (page - 1 >= 1)
						openPlayers(p, page - 1, filter);
				}
				else {
					if (e.getSlot() / 9 == 5 || e.getSlot() / 9 == 0 || e.getSlot() % 9 == 0 || e.getSlot() % 9 == 8)
						return;
					if (e.getCurrentItem() == null || e.getCurrentItem().getType() != Material.SKULL_ITEM) return;

					List<Object> playerdata = sqlite.getPlayerClan(p.getName());
					int rank = (Integer) playerdata.get(1);
					long date = (Long) playerdata.get(0);
					// The leader manages any member except themselves: left click promotes, right
					// click demotes, shift-right kicks. The target is checked against a fresh
					// member map, and the page is redrawn afterwards.
					if (rank == 3) {
						HashMap<String, Integer> players = sqlite.getPlayers(date);
						String player = Utils.getPlayer(e.getCurrentItem());
						if (player.equals(p.getName())) return;

						if (!players.containsKey(player)) {
							p.sendMessage(Utils.getString("clan.players.foundnot", "%player%", player));
							Utils.playSound(p, Utils.getString("menu.clicksound"));
							openPlayers(p, page, filter);
							return;
						}
						int rankplayer = players.get(player);
						switch (e.getClick()) {
							// Promotion goes 0 to 1 and 1 to 2, and a rank-2 target gets
							// leadership through updateLeader; a rank-3 target is left alone. The
							// clan message goes out before the database change.
							case LEFT:
								switch (rankplayer) {
									case 0:
										Utils.clanMsg(players,
												Utils.getString("clan.players.up-to-rang-1",
														"%player1%", p.getName(), "%player2%", player));
										sqlite.updateRank(player, 1);
										break;
									case 1:
										Utils.clanMsg(players,
												Utils.getString("clan.players.up-to-rang-2",
														"%player1%", p.getName(), "%player2%", player));
										sqlite.updateRank(player, 2);
										break;
									case 2:
										Utils.clanMsg(players,
												Utils.getString("clan.players.up-to-rang-3",
														"%player1%", p.getName(), "%player2%", player));
										sqlite.updateLeader(date, p.getName(), player);
										break;
								}
								break;
							case RIGHT:
								// Demotion goes 2 to 1 and 1 to 0; rank-0 targets are unchanged.
								switch (rankplayer) {
									case 1:
										Utils.clanMsg(players,
												Utils.getString("clan.players.down-to-rang-0",
														"%player1%", p.getName(), "%player2%", player));
										sqlite.updateRank(player, 0);
										break;
									case 2:
										Utils.clanMsg(players,
												Utils.getString("clan.players.down-to-rang-1",
														"%player1%", p.getName(), "%player2%", player));
										sqlite.updateRank(player, 1);
										break;
								}
								break;
							// Shift-right kicks any other member, and both names appear with their
							// ranks.
							case SHIFT_RIGHT:
								Utils.clanMsg(players,
										Utils.getString("clan.players.kick",
												"%player1%", Utils.getRankedPlayer(p.getName(), rank, 1),
												"%player2%", Utils.getRankedPlayer(player, rankplayer, 3)));

								sqlite.kickPlayer(player);
								break;
						}
						openPlayers(p, page, filter);
					}
					else if (rank >= 1) {
						HashMap<String, Integer> players = sqlite.getPlayers(date);
						SkullMeta headMeta = (SkullMeta)e.getCurrentItem().getItemMeta();
						String player = headMeta.getOwningPlayer().getName();
						if (player.equals(p.getName())) return;
						Utils.playSound(p, Utils.getString("menu.clicksound"));
						if (!players.containsKey(player)) {
							p.sendMessage(Utils.getString("clan.players.foundnot", "%player%", player));
						}
						else {
							int rankplayer = players.get(player);
							if (rank > rankplayer) {
								Utils.clanMsg(players,
										Utils.getString("clan.players.kick",
												"%player1%", Utils.getRankedPlayer(p.getName(), rank, 1),
												"%player2%", Utils.getRankedPlayer(player, rankplayer, 3)));

								sqlite.kickPlayer(player);
							}
							else
								p.sendMessage(Utils.getString("clan.players.lowrang"));
						}
						openPlayers(p, page, filter);
					}
				}
			}
		}
	}

	/**
	 * Shows the top ten clans by reputation. The border is filler and inner rows 1-4 each get
	 * their own filler, which the ten positions then overwrite in a pyramid: 13; 21, 23; 29, 31,
	 * 33; 37, 39, 41, 43.
	 */
	protected static void openClanTop(Player p) {
		Inventory inv = Bukkit.createInventory(null, 6 * 9, Utils.getString("menu.clan.top.title"));

		ItemStack is1 = Utils.createItem(160, 15, "§7Меню топов");
		ItemStack is2 = Utils.createItem(160, 7, "§7Меню топв");
		ItemStack is3 = Utils.createItem(160, 4, "§7Меню топв");
		ItemStack is4 = Utils.createItem(160, 1, "§7Меню топв");
		ItemStack is5 = Utils.createItem(160, 14, "§7Меню топв");
		for (int i = 0; i < 6 * 9; i++) {
			// i % 9 % 8 == 0 hits columns 0 and 8, and i / 9 % 5 == 0 hits rows 0 and 5.
			if (i % 9 % 8 == 0 || i / 9 % 5 == 0) {
				inv.setItem(i, is1);
			}
			else {
				if (i / 9 == 4)
					inv.setItem(i, is2);
				else if (i / 9 == 3)
					inv.setItem(i, is3);
				else if (i / 9 == 2)
					inv.setItem(i, is4);
				else if (i / 9 == 1)
					inv.setItem(i, is5);
			}
		}

		// Rows from getAllClans are read here at indices 0 tag, 1 leader, 2 level, 4, 10, 11 and
		// 12 for reputation, 5 icon, 9 PvP, 10 kills and 11 deaths.
		HashMap<Long, List<Object>> clans = sqlite.getAllClans();
		// десендинг сортировка
		Object[] clansarr = clans.keySet().stream().sorted(new Comparator<Long>()
		{
			@Override
			public int compare(Long c1, Long c2)
			{
				// The comparator recomputes reputation from the row each time with the same
				// calcReputation inputs the lore uses, so the order matches the values shown.
				long rep1 = Utils.calcReputation((Integer) clans.get(c1).get(4),
						(Integer) clans.get(c1).get(10),
						(Integer) clans.get(c1).get(11),
						(Long) clans.get(c1).get(12));
				long rep2 = Utils.calcReputation((Integer) clans.get(c2).get(4),
						(Integer) clans.get(c2).get(10),
						(Integer) clans.get(c2).get(11),
						(Long) clans.get(c2).get(12));
				return Long.compare(rep2, rep1);
			}
		}).toArray();
		// There are always ten positions; those beyond the number of clans get the placeholder
		// head from menu.clan.top.empty.
		for (int j = 0; j < 10; j++)
		{
			ItemStack clanItem;
			if (j < clans.size()) {
				List<Object> clan = clans.get(clansarr[j]);
				int kills = (Integer) clan.get(10);
				// %online% divides index 12 by 3,600,000, the milliseconds in an hour, with
				// integer division, so 5,400,000 shows as 1.
				int deaths = (Integer) clan.get(11);
				// Arrays.asList is fixed-size, so it is copied into an ArrayList before remove(0).
				// split always yields at least one element, so the first line, taken as the item
				// name, exists. The noclan text is appended for viewers without a clan.
				List<String> lore = new ArrayList(Arrays.asList((Utils.getString("menu.clan.listm.lore",
						"%tag%", (String) clan.get(0),
						"%leader%", (String) clan.get(1),
						"%lvl%", Utils.getRim((Integer) clan.get(2)),
						"%reputation%", Utils.format(Utils.calcReputation((Integer) clan.get(4), kills, deaths, (Long) clan.get(12))),
						"%players%", String.valueOf(sqlite.getPlayers((Long) clansarr[j]).size()),
						"%max%", Main.config.getString("lvl." + (Integer) clan.get(2) + ".slots"),
						"%pvp%", (Boolean) clan.get(9)?
								Utils.getString("clan.status.enable"): Utils.getString("clan.status.disable"),
						"%kills%", Utils.format(kills),
						"%deaths%", Utils.format(deaths),
						"%efficiency%", Utils.getEfficiency(kills, deaths),
						"%online%", Utils.format((Long) clan.get(12) / 3600000)

				) + (sqlite.getPlayerClan(p.getName()) == null ?
						Utils.getString("menu.clan.listm.noclan") : "")).split("\n")));
				// The place number is j + 1, so the first clan gets number 1 in the appended
				// suffix.
				String name = lore.get(0) + "§7§l - КЛАН №" + (j + 1) + "§r";
				lore.remove(0);
				clanItem = Utils.createItem(Utils.getSkullId((Integer) clan.get(5)), name, lore);
			} else {
				List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.top.empty.lore").split("\n")));
				String name = lore.get(0);
				lore.remove(0);
				clanItem = Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.top.empty.url")), name, lore);
			}
			// The stack size equals the place, 1 to 10, so each head's item count shows its rank
			// in the top.
			clanItem.setAmount(j + 1);
			switch (j) {
				case 0:
					inv.setItem(13, clanItem);
					break;
				case 1:
					inv.setItem(21, clanItem);
					break;
				case 2:
					inv.setItem(23, clanItem);
					break;
				case 3:
					inv.setItem(29, clanItem);
					break;
				case 4:
					inv.setItem(31, clanItem);
					break;
				case 5:
					inv.setItem(33, clanItem);
					break;
				case 6:
					inv.setItem(37, clanItem);
					break;
				case 7:
					inv.setItem(39, clanItem);
					break;
				case 8:
					inv.setItem(41, clanItem);
					break;
				case 9:
					inv.setItem(43, clanItem);
					break;
			}
		}
		inv.setItem(49, Utils.createItem(160, 14, "§cНазад"));
		p.openInventory(inv);
		menu.put(p.getName(), "clantops");
	}

	/**
	 * The home string is "world,x,y,z,yaw,pitch"; coordinates parse as doubles and yaw and pitch
	 * as floats. The menu closes only after a teleport.
	 */
	private static void teleportClanHome(Player p, String loc)
	{
		if (loc == null)
			p.sendMessage(Utils.getString("clan.home.empty"));
		else {
			String[] arr = loc.split(",");
			Location loctp = new Location(Bukkit.getWorld(arr[0]), Double.parseDouble(arr[1]),
					Double.parseDouble(arr[2]), Double.parseDouble(arr[3]),
					Float.parseFloat(arr[4]), Float.parseFloat(arr[5]));
			p.teleport(loctp);
			p.closeInventory();
		}
	}

	/**
	 * b is the current PvP flag. The message announces the new state (enable when b is false), the
	 * stored flag is flipped, and the settings screen is rebuilt to show it.
	 */
	private static void switchPvP(Player p, int rank, long date, boolean b) {
		HashMap<String, Integer> players = sqlite.getPlayers(date);
		if (b)
			Utils.clanMsg(players,
					Utils.getString("clan.pvp.disable",
							"%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
		else
			Utils.clanMsg(players,
					Utils.getString("clan.pvp.enable",
							"%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
		sqlite.updatePvPStatus(date, !b);
		openClanSettings(p);
	}

	/**
	 * Buys the next level for the caller's clan; -1 tells the private overload to use current
	 * level + 1.
	 */
	public static void buyUpgrade(Player p) {
		buyUpgrade(p, -1);
	}
	/**
	 * k is the level clicked in the upgrade grid, and only the level right after the current one
	 * is bought; other cells do nothing. Example: at level 3, k = 4 costs lvl.4.cost from the clan
	 * balance, while k = 2 or 6 is ignored. At level 10 the next-level path gives k = 11 and the
	 * max message.
	 */
	private static void buyUpgrade(Player p, int k) {
		List<Object> playerdata = sqlite.getPlayerClan(p.getName());
		long date = (Long) playerdata.get(0);
		int rank = (Integer) playerdata.get(1);

		List<Object> clan = sqlite.getClan(date);
		int lvl = (Integer) clan.get(3);
		if (k == -1)
			k = lvl + 1;
		if (k > 10) {
			p.sendMessage(Utils.getString("clan.upgrade.max"));
			return;
		}
		if (lvl + 1 == k) {
			long balance = (Long) clan.get(4);
			// The cost is read with getInt and widened to long for the comparison with the clan
			// balance.
			long cost = Main.config.getInt("lvl." + k + ".cost");
			if (cost > balance) {
				p.sendMessage(Utils.getString("clan.lowbalance",
						"%amount%", Utils.format(cost - balance)));
				return;
			}
			// The new level and the reduced balance are written in one call, before the
			// announcement.
			sqlite.updateClanLvl(date, k, balance - cost);
			Utils.clanMsg(sqlite.getPlayers(date),
					Utils.getString("clan.upgrade.complete",
							"%cost%", Utils.format(cost), "%lvl%", Utils.getRim(k),
							"%maxbalance%", Utils.format(Main.config.getLong("lvl." + k + ".balance")),
							"%slots%", Utils.format(Main.config.getLong("lvl." + k +".slots")),
							"%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
			if (p.getOpenInventory() != null) p.closeInventory();
		}
	}

	/**
	 * Removes p from the clan. A leader (rank 3) may only leave when a deputy (rank 2) exists: the
	 * first deputy in the map's iteration order becomes leader, then the old leader is announced
	 * as leaving with the rank-2 label and kicked. Without a deputy the leader gets onlydelete and
	 * stays. Other ranks are announced and kicked directly. The inventory closes in every case.
	 */
	public static void leavePlayer(Player p, int rank, long date) {
		HashMap<String, Integer> players = sqlite.getPlayers(date);
		if (rank == 3) {
			if (players.containsValue(2)) {
				String newleader = players.entrySet().stream().filter(str -> str.getValue() == 2).findFirst().get().getKey();
				Utils.clanMsg(players,
						Utils.getString("clan.players.up-to-rang-3",
								"%player1%", p.getName(), "%player2%", newleader));
				sqlite.updateLeader(date, p.getName(), newleader);

				Utils.clanMsg(players,
						Utils.getString("clan.leave.default",
								"%player1%", Utils.getRankedPlayer(p.getName(), 2, 1)));

				sqlite.kickPlayer(p.getName());
			}
			else
				p.sendMessage(Utils.getString("clan.leave.onlydelete"));
		} else {
			Utils.clanMsg(players,
					Utils.getString("clan.leave.default",
							"%player1%", Utils.getRankedPlayer(p.getName(), rank, 1)));

			sqlite.kickPlayer(p.getName());
		}
		if (p.getOpenInventory() != null) p.closeInventory();
	}

	/**
	 * The settings row holds PvP at 10, icon 11, rename 12, upgrade 13, home 14, hologram 15 and
	 * delete 16, with back at 22. Slots 10-16 first get the lighter filler, and each is then
	 * overwritten by a button.
	 */
	protected static void openClanSettings(Player p) {
		// The player must be in a clan; the clan key from getPlayerClan selects the row.
		List<Object> clan = sqlite.getClan((Long) sqlite.getPlayerClan(p.getName()).get(0));

		Inventory inv = Bukkit.createInventory(null, 27, Utils.getString("menu.clan.settings.title", "%tag%", (String) clan.get(0)));

		ItemStack is1 = Utils.createItem(160, 15, "§7Меню настроек");
		ItemStack is2 = Utils.createItem(160, 7, "§7Меню настроек");
		for (int i = 0; i < 27; i++) {
			if ((i > 9 && i < 17)) {
				inv.setItem(i, is2);
			}
			else {
				inv.setItem(i, is1);
			}
		}

		setMenuSwitchPvP(10, inv, (Boolean) clan.get(10));
		setMenuIcon(11, inv);
		setMenuRename(12, inv, clan);
		setMenuUpgrade(13, inv, clan);
		setMenuClanHome(14, inv, (String) clan.get(7));
		setMenuClanHolo(15, inv, (String) clan.get(8));
		setMenuDelete(16, inv);


		inv.setItem(22, Utils.createItem(160, 14, "§cНазад"));

		p.openInventory(inv);
		menu.put(p.getName(), "clansettings");
	}

	/**
	 * Shows the applicants to the player's clan, 28 per page in the 7 by 4 interior.
	 */
	protected static void openInvites(Player p, int page) {
		List<Object> olist = sqlite.getPlayerClan(p.getName());
		List<String> invites = sqlite.getInvites((Long) olist.get(0));

		// (size - 1) / 28 + 1 always gives at least one page: 0 or 28 applicants give 1, and 29
		// give 2.
		int allpage = (invites.size() - 1) / 28 + 1;
		Inventory inv = Bukkit.createInventory(null, 6 * 9, Utils.getString("menu.clan.invites.title",
				"%page%", String.valueOf(page), "%allpage%", String.valueOf(allpage)));

		ItemStack is1 = Utils.createItem(160, 15, "§7Меню заявок");
		// Rows 0 and 5 are filled completely and rows 1-4 only at columns 0 and 8; navigation then
		// overwrites 48, 49 and 50.
		for (int i = 0; i < 6; i++) {
			if (i % 5 == 0) {
				for (int j = 0; j < 9; j++)
					inv.setItem(i * 9 + j, is1);
			} else
			{
				inv.setItem(i * 9, is1);
				inv.setItem(i * 9 + 8, is1);
			}
		}
		setMenuPreviousPage(48, inv);
		setMenuBack(49, inv);
		setMenuNextPage(50, inv);
		for (int i = 0; i < 28; i++) {
			int id = i + (page - 1) * 28;
			if (id >= invites.size()) break;
			String player = invites.get(id);
			Player pi = Bukkit.getPlayer(player);
			List<String> lore;
			// Online applicants' lore runs through PlaceholderAPI for that player; offline
			// applicants get the plain offline template.
			if (pi == null)
				lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.invites.offline.lore",
						"%player%", player).split("\n")));
			else
				lore = new ArrayList(Arrays.asList(PlaceholderAPI.setPlaceholders(pi,
						Utils.getString("menu.clan.invites.online.lore",
								"%player%", player)).split("\n")));
			String name = lore.get(0);
			lore.remove(0);

			// The head gets the applicant's skin by name, and clickInv reads the name back from
			// this head.
			ItemStack is = Utils.createItem(NBTExample.setSkullSkin(Utils.createItem(397, 3), player), name, lore);
			// Entry i goes to 10 + i%7 + i/7*9: i = 0 is slot 10, i = 6 slot 16, i = 7 slot 19,
			// and i = 27 slot 43.
			inv.setItem(10 + i % 7 + i / 7 * 9, is);
		}

		p.openInventory(inv);
		// The page and the page count go into the state so clickInv can bound the paging.
		menu.put(p.getName(), "claninvites_" + page + "_" + allpage);
	}

	/**
	 * Shows the clan roster through a filter: default and any unknown name show everyone, online
	 * and offline go by Bukkit presence, and rang-N keeps rank N.
	 */
	protected static void openPlayers(Player p, int page, String filter) {
		HashMap<String, Integer> playersfilter = null;

		List<Object> playerdata = sqlite.getPlayerClan(p.getName());
		long date = (Long) playerdata.get(0);
		int rank = (Integer) playerdata.get(1);
		HashMap<String, Integer> players = sqlite.getPlayers(date);

		switch (filter) {
			case "default":
			default:
				playersfilter = players;
				break;
			case "online":
				// Filtered views are collected into a LinkedHashMap, which keeps the source map's
				// iteration order; the merge function is only called for duplicate keys, and a
				// map's entries have none.
				playersfilter = players.entrySet()
						.stream()
						.filter(player -> Bukkit.getPlayer(player.getKey()) != null)
						.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));

				break;
			case "offline":
				playersfilter = players.entrySet()
						.stream()
						.filter(player -> Bukkit.getPlayer(player.getKey()) == null)
						.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
				break;
			case "rang-0":
				playersfilter = players.entrySet()
						.stream()
						.filter(player -> player.getValue() == 0)
						.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
				break;
			case "rang-1":
				playersfilter = players.entrySet()
						.stream()
						.filter(player -> player.getValue() == 1)
						.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
				break;
			case "rang-2":
				playersfilter = players.entrySet()
						.stream()
						.filter(player -> player.getValue() == 2)
						.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
				break;
			case "rang-3":
				playersfilter = players.entrySet()
						.stream()
						.filter(player -> player.getValue() == 3)
						.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
				break;
		}

		int allpage = (playersfilter.size() - 1) / 28 + 1;
		Inventory inv = Bukkit.createInventory(null, 54, Utils.getString("menu.clan.players.title",
				"%page%", String.valueOf(page), "%allpage%", String.valueOf(allpage)));

		ItemStack is1 = Utils.createItem(160, 15, "§7Меню с участниками");
		for (int i = 0; i < 6; i++) {
			if (i % 5 == 0) {
				for (int k = 0; k < 9; k++)
					inv.setItem(i * 9 + k, is1);
			} else
			{
				inv.setItem(i * 9, is1);
				inv.setItem(i * 9 + 8, is1);
			}
		}

		setMenuPreviousPage(48, inv);
		setMenuBack(49, inv);
		setMenuNextPage(50, inv);
		setFilter(4, inv, filter);

		// Page slicing indexes this key array, so page contents follow the map's iteration order.
		Object[] arr = playersfilter.keySet().stream().toArray();
		for (int j = 0; j < 28; j++) {
			int id = j + (page - 1) * 28;
			if (id >= playersfilter.size()) break;

			String player = (String) arr[id];
			Player pl = Bukkit.getPlayer(player);

			int rangid = playersfilter.get(player);
			String rang;
			switch (rangid) {
				case 0:
					rang = "Участник";
					break;
				case 1:
					rang = "Староста";
					break;
				case 2:
					rang = "Заместитель";
					break;
				case 3:
					rang = "Лидер";
					break;
				default:
					rang = "Левый чел";
					break;
			}
			List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.players.info.lore",
					"%player%", player, "%rang%", rang, "%status%", (pl == null ? "&cОффлайн" : "&aОнлайн")).split("\n")));
			// Extra lore depends on the viewer's rank. The leader sees the rang-<target rank>
			// action text. Ranks 1-2 see kick.me for themselves, kick.impossible for equal or
			// higher ranks and kick.possibly otherwise. Rank 0 sees none, matching the checks in
			// clickInv.
			if (rank == 3) {
				lore.addAll(new ArrayList(Arrays.asList(Utils.getString("menu.clan.players.info.rang-" + rangid).split("\n"))));
			}
			else if (rank >= 1){
				String act = "possibly";
				if (p.getName().equals(player))
					act = "me";
				else if (rank <= rangid)
					act = "impossible";
				lore.addAll(new ArrayList(Arrays.asList(Utils.getString("menu.clan.players.kick." + act).split("\n"))));
			}
			String name = lore.get(0);
			lore.remove(0);

			inv.setItem(10 + j % 7 + j / 7 * 9,
					Utils.createItem(NBTExample.setSkullSkin(Utils.createItem(397, 3), player), name, lore));
		}
		p.openInventory(inv);
		// The filter is part of the state so paging and the filter button keep it.
		menu.put(p.getName(), "clanplayers_" + page + "_" + allpage + "_" + filter);
	}

	/**
	 * Shows the upgrade grid for levels 1-10; each cell's config section depends on how its level
	 * compares with the next purchasable level.
	 */
	protected static void openUpgradeClan(Player p, long date) {
		Inventory inv = Bukkit.createInventory(null, 6 * 9, Utils.getString("menu.clan.upgrade.title"));

		ItemStack is1 = Utils.createItem(160, 15, "§7Меню прокачки клана");
		ItemStack is2 = Utils.createItem(160, 7, "§7Меню прокачки клана");
		List<Object> clan = sqlite.getClan(date);
		// clanlvl is the next level: cells below it use section 1, the next level section 2, and
		// higher ones section 3. Example: current level 3 gives clanlvl 4, so k 1-3 use 1, k 4
		// uses 2, and k 5-10 use 3.
		int clanlvl = (Integer) clan.get(3) + 1;
		int k = 1;
		// The row-by-row walk hands k = 1-5 to slots 20-24 and k = 6-10 to slots 29-33, the same
		// mapping clickInv inverts.
		for (int i = 0; i < 6 * 9; i++) {
			if (i % 9 % 8 == 0 || i / 9 % 5 == 0) {
				inv.setItem(i, is1);
			} else {
				if (i % 9 >= 2 && i % 9 <= 6 && (i / 9 == 2 || i / 9 == 3))
				{
					if (clanlvl > k)
						setMenuUpgradeLvL(i, inv, 1, k);
					else if (clanlvl == k)
						setMenuUpgradeLvL(i, inv, 2, k);
					else if (clanlvl < k)
						setMenuUpgradeLvL(i, inv, 3, k);
					k++;
				}
				else
					inv.setItem(i, is2);
			}
		}

		inv.setItem(49, Utils.createItem(160, 14, "§cНазад"));

		p.openInventory(inv);
		menu.put(p.getName(), "clanupgrade");
	}

	/**
	 * The treasury screen holds deposit at 20, balance info at 22, withdraw at 24 and back at 40.
	 */
	protected static void openBalance(Player p) {
		Inventory inv = Bukkit.createInventory(null, 5 * 9, Utils.getString("menu.clan.balance.title"));

		ItemStack is1 = Utils.createItem(160, 15, "§7Меню казны клана");
		ItemStack is2 = Utils.createItem(160, 7, "§7Меню казны клана");
		for (int i = 0; i < 5 * 9; i++) {
			// With five rows, i / 9 % 4 == 0 marks rows 0 and 4.
			if (i % 9 % 8 == 0 || i / 9 % 4 == 0) {
				inv.setItem(i, is1);
			}
			else {
				inv.setItem(i, is2);
			}
		}
		setMenuBalanceDeposit(20, inv);
		setMenuBalanceWithdraw(24, inv);

		List<Object> playerdata = sqlite.getPlayerClan(p.getName());
		long date = (Long) playerdata.get(0);
		List<Object> clandata = sqlite.getClan(date);
		setMenuBalanceInfo(22, inv, clandata);

		inv.setItem(40, Utils.createItem(160, 14, "§cНазад"));

		p.openInventory(inv);
		menu.put(p.getName(), "clanbalance");
	}

	/**
	 * Lists all clans, 28 per page, sorted by clan key ascending; slot 4 shows up to five clans
	 * the viewer has applied to.
	 */
	protected static void openClanList(Player p, int page) {
		HashMap<Long, List<Object>> clans = sqlite.getAllClans();

		int allpage = (clans.size() - 1) / 28 + 1;
		Inventory inv = Bukkit.createInventory(null, 6 * 9, Utils.getString("menu.clan.listm.title",
				"%page%", String.valueOf(page), "%allpage%", String.valueOf(allpage)));

		ItemStack is1 = Utils.createItem(160, 15, "§7Меню иконок");
		for (int i = 0; i < 6; i++) {
			if (i % 5 == 0) {
				for (int k = 0; k < 9; k++)
					inv.setItem(i * 9 + k, is1);
			} else
			{
				inv.setItem(i * 9, is1);
				inv.setItem(i * 9 + 8, is1);
			}
		}

		setMenuPreviousPage(48, inv);
		setMenuBack(49, inv);
		setMenuNextPage(50, inv);

		List<Long> invites = sqlite.getInvites(p.getName());
		// There are five slots of default text; each nonzero key in the viewer's application list
		// fills the next slot with that clan's tag.
		String[] tags = new String[]{"нет заявки", "нет заявки", "нет заявки", "нет заявки", "нет заявки"};
		if (invites != null) {
			int k = 0;
			for (Long date : invites) {
				if (date != 0) {
					tags[k] = (String) sqlite.getClan(date).get(0);
					k++;
				}
			}
		}
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.list.clearinvites",
				"%tag1%", tags[0], "%tag2%", tags[1], "%tag3%", tags[2],
				"%tag4%", tags[3], "%tag5%", tags[4]).split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(4, Utils.createItem(340, 0, name, lore));

		// Sorting by key gives a fixed order, and clickInv turns a clicked slot back into a
		// position in this order.
		Long[] arr = clans.keySet().toArray(new Long[clans.size()]);
		Arrays.sort(arr, new Comparator<Long>() {
			@Override
			public int compare(Long pl1, Long pl2) {
				return pl1.compareTo(pl2);
			}
		});
		for (int j = 0; j < 28; j++) {
			int id = j + (page - 1) * 28;
			if (id >= clans.size()) break;

			List<Object> clan = clans.get(arr[id]);
			int kills = (Integer) clan.get(10);
			int deaths = (Integer) clan.get(11);
			// Uses the same lore template and row indices as the top screen, without the place
			// suffix.
			List<String> list = new ArrayList(Arrays.asList((Utils.getString("menu.clan.listm.lore",
					"%tag%", (String) clan.get(0),
					"%leader%", (String) clan.get(1),
					"%lvl%", Utils.getRim((Integer) clan.get(2)),
					"%reputation%", Utils.format(Utils.calcReputation((Integer) clan.get(4), kills, deaths, (Long) clan.get(12))),
					"%players%", String.valueOf(sqlite.getPlayers(arr[id]).size()),
					"%max%", Main.config.getString("lvl." + (Integer) clan.get(2) + ".slots"),
					"%pvp%", (Boolean) clan.get(9)?
							Utils.getString("clan.status.enable"): Utils.getString("clan.status.disable"),
					"%kills%", Utils.format(kills),
					"%deaths%", Utils.format(deaths),
					"%efficiency%", Utils.getEfficiency(kills, deaths),
					"%online%", Utils.format((Long) clan.get(12) / 3600000)
			) + (sqlite.getPlayerClan(p.getName()) == null ?
					Utils.getString("menu.clan.listm.noclan") : "")).split("\n")));
			String str = list.get(0);
			list.remove(0);

			inv.setItem(10 + j % 7 + j / 7 * 9,
					Utils.createItem(Utils.getSkullId((Integer) clan.get(5)), str, list));
		}
		p.openInventory(inv);
		menu.put(p.getName(), "clanlist_" + page + "_" + allpage);
	}

	/**
	 * Shows the icon picker: one head per entry of Utils.getIcons(), named with the 1-based icon
	 * number.
	 */
	protected static void openIcons(Player p, int page) {
		List<String> icons = Utils.getIcons();

		int allpage = (icons.size() - 1) / 28 + 1;
		Inventory inv = Bukkit.createInventory(null, 6 * 9, Utils.getString("menu.clan.icons.title",
				"%page%", String.valueOf(page), "%allpage%", String.valueOf(allpage)));
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.icons.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);

		ItemStack is1 = Utils.createItem(160, 15, "§7Меню иконок");
		for (int i = 0; i < 6; i++) {
			if (i % 5 == 0) {
				for (int j = 0; j < 9; j++)
					inv.setItem(i * 9 + j, is1);
			} else
			{
				inv.setItem(i * 9, is1);
				inv.setItem(i * 9 + 8, is1);
			}
		}

		for (int i = 0; i < 28; i++) {
			int id = i + (page - 1) * 28;
			if (id >= icons.size()) break;
			// The head is built from the icon index id, and %number% shows id + 1, so index 0
			// appears as 1.
			inv.setItem(10 + i % 7 + i / 7 * 9, Utils.createItem(Utils.getSkullId(id),
					name.replace("%number%", String.valueOf(id + 1)), lore));
		}

		setMenuPreviousPage(48, inv);
		setMenuBack(49, inv);
		setMenuNextPage(50, inv);
		p.openInventory(inv);
		menu.put(p.getName(), "clanicons_" + page + "_" + allpage);
	}

	/**
	 * Opens an anvil seeded with an item whose lore shows the current tag and the rename price.
	 * The completion callback only closes the anvil; the rename itself happens in clickInv when
	 * the result slot is clicked.
	 */
	protected static void openRenameClan(Player p, String tag)
	{
		// Section signs in the tag become &, so the stored colors appear as codes the player can
		// type.
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.rename.lore")
				.replace("%tag%", tag.replace("§", "&"))
				.replace("%cost%", Utils.format(Main.config.getInt("shop.rename"))).split("\n")));

		String name = lore.get(0);
		lore.remove(0);

		ItemStack is = Utils.createItem(421, 0, name, lore);
		new AnvilGUI.Builder()
				.onComplete((player, text) -> AnvilGUI.Response.close())
				.itemLeft(is)
				.title(Utils.getString("menu.clan.rename.title"))
				.plugin(Main.plugin)
				.open(p);
		menu.put(p.getName(), "clanrename");
	}

	/**
	 * Without the shine.clan.create permission the anvil is not opened and no state is stored.
	 */
	protected static void createClan(Player p) {
		if (!p.hasPermission("shine.clan.create")) {
			p.sendMessage(Utils.getString("clan.onlyvip"));
			return;
		}

		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.create.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);

		ItemStack is = Utils.createItem(421, 0, name, lore);

		new AnvilGUI.Builder()
				.onComplete((player, text) -> AnvilGUI.Response.close())
				.itemLeft(is)
				.title(Utils.getString("menu.clan.create.title"))
				.plugin(Main.plugin)
				.open(p);
		menu.put(p.getName(), "clancreate");
	}

	/**
	 * Players without a clan get the start screen and members the main screen, and the rank goes
	 * into the state.
	 */
	public static void openClan(Player p) {
		List<Object> playerClan = sqlite.getPlayerClan(p.getName());
		if (playerClan == null) {
			p.openInventory(openMainClanStart(p));
			menu.put(p.getName(), "clanstart");
		}
		else {
			int rank = (Integer) playerClan.get(1);
			p.openInventory(openMainClan(p, rank, (Long) playerClan.get(0)));
			menu.put(p.getName(), "clanmain_" + rank);
		}
	}

	protected static Inventory openMainClanStart(Player p) {
		Inventory inv = Bukkit.createInventory(null, 27, Utils.getString("menu.clan.start.title"));

		int k = 0;
		String[] names = new String[]{"list", "help", "top"};
		for (byte idx = 0; idx < names.length; idx++) {
			String str = names[idx];
			List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan." + str + ".lore").split("\n")));
			String name = lore.get(0);
			lore.remove(0);
			// k steps by two, so the buttons for the list, help and top config sections land at
			// 11, 13 and 15.
			inv.setItem(11 + k * 2, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan." + str + ".url")), name, lore));
			k++;
		}

		return inv;
	}

	protected static Inventory openMainClan(Player p, int rank, long date) {
		return openMainClan23(p, date);
	}

	/**
	 * Returns null when the clan row is missing. Row 0 gets the highlighted filler, the rest of
	 * the border the dark one and the inside the light one; buttons then overwrite fixed slots
	 * that the clanmain branch of clickInv reads.
	 */
	protected static Inventory openMainClan23(Player p, long date) {
		List<Object> clan = sqlite.getClan(date);
		if (clan == null) return null;

		Inventory inv = Bukkit.createInventory(null, 5 * 9, Utils.getString("menu.clan.main.title", "%tag%", (String)clan.get(0)));

		ItemStack is1 = Utils.createItem(160, 4, "§eМеню клана");
		ItemStack is2 = Utils.createItem(160, 15, "§7Меню клана");
		ItemStack is3 = Utils.createItem(160, 7, "§7Меню клана");
		for (int i = 0; i < 5 * 9; i++) {
			if (i / 9 == 0 || i / 9 == 4 || i % 9 == 0 || i % 9 == 8) {
				inv.setItem(i, (i / 9 == 0)? is1: is2);
			} else {
				inv.setItem(i, is3);
			}
		}

		setMenuList(0, inv);
		setMenuStat(4, inv, clan);
		setMenuTop(8, inv);
		setMenuSettings(28, inv);
		setMenuHome(34, inv, (String)clan.get(7));

		setMenuBalance(13, inv, clan);
		setMenuInvites(10, inv, date);
		setMenuPlayers(16, inv, clan, date);
		setMenuLeave(40, inv);

		return inv;
	}

	/**
	 * Builds the home button for the main screen. The world name maps to a label by whether it
	 * contains nether or the_end, and coordinates are truncated to ints, so -12.7 becomes -12.
	 */
	private static void setMenuHome(int slot, Inventory inv, String loc)
	{
		if (loc == null)
		{
			List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.home.disable",
					"%status%", Utils.getString("clan.status.disable")).split("\n")));
			String name = lore.get(0);
			lore.remove(0);
			inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.home.url")), name, lore));
		}
		else {
			String[] arr = loc.split(",");
				String world = arr[0];
				int x = (int) Double.parseDouble(arr[1]);
				int y = (int) Double.parseDouble(arr[2]);
				int z = (int) Double.parseDouble(arr[3]);
			if (world.contains("nether"))
				world = "&c&lНЕЖНИЙ МИР";
			else if (world.contains("the_end"))
				world = "&d&lЭНДЕР МИР";
			else
				world = "&e&lОБЫЧНЫЙ МИР";
			// world.substring(0, 2) takes the label's leading two-character color code, such as
			// &c, so the coordinates share the label's color.
			List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.home.enable",
					"%status%", Utils.getString("clan.status.enable"), "%coords%",
					world.substring(0, 2) + x + " " + y + " " + z, "%world%", world).split("\n")));
			String name = lore.get(0);
			lore.remove(0);
			inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.settings.home.url")), name, lore));
		}
	}

	private static void setMenuSwitchPvP(int slot, Inventory inv, boolean b)
	{
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.settings.pvp.lore",
				"%status%", (b? Utils.getString("clan.status.enable"):
						Utils.getString("clan.status.disable"))).split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.settings.pvp.url")), name, lore));
	}

	private static void setMenuBalanceDeposit(int slot, Inventory inv)
	{
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.balance.deposit.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.balance.deposit.url")), name, lore));
	}
	private static void setMenuBalanceWithdraw(int slot, Inventory inv)
	{
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.balance.withdraw.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.balance.withdraw.url")), name, lore));
	}

	/**
	 * Navigation items use a custom head when the config has a url for them, and otherwise a plain
	 * item built from the id and data keys.
	 */
	private static void setMenuPreviousPage(int slot, Inventory inv) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.previouspage.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		if (Utils.yaml.contains("menu.previouspage.url"))
			inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.previouspage.url")), name, lore));
		else
			inv.setItem(slot, Utils.createItem(Utils.yaml.getInt("menu.previouspage.id"),
					Utils.yaml.getInt("menu.previouspage.data"), name, lore));
	}
	private static void setMenuNextPage(int slot, Inventory inv) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.nextpage.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		if (Utils.yaml.contains("menu.nextpage.url"))
			inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.nextpage.url")), name, lore));
		else
			inv.setItem(slot, Utils.createItem(Utils.yaml.getInt("menu.nextpage.id"),
					Utils.yaml.getInt("menu.nextpage.data"), name, lore));
	}
	private static void setMenuBack(int slot, Inventory inv) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.back.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);

		if (Utils.yaml.contains("menu.back.url"))
			inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.back.url")), name, lore));
		else
			inv.setItem(slot, Utils.createItem(Utils.yaml.getInt("menu.back.id"),
					Utils.yaml.getInt("menu.back.data"), name, lore));
	}

	/**
	 * Filter button config lives under menu.clan.players.filter.<filter name>, with the same
	 * url-or-id choice as the navigation buttons.
	 */
	private static void setFilter(int slot, Inventory inv, String type)
	{
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.players.filter." + type + ".lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);

		if (Utils.yaml.contains("menu.clan.players.filter." + type + ".url"))
			inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.players.filter." + type + ".url")), name, lore));
		else
			inv.setItem(slot, Utils.createItem(Utils.yaml.getInt("menu.clan.players.filter." + type + ".id"),
					Utils.yaml.getInt("menu.clan.players.filter." + type + ".data"), name, lore));
	}

	private static void setMenuDelete(int slot, Inventory inv) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.delete.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.delete.url")), name, lore));
	}

	private static void setMenuSettings(int slot, Inventory inv)
	{
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.settings.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.settings.url")), name, lore));
	}

	/**
	 * The hologram status shows as enabled whenever loc is non-null.
	 */
	private static void setMenuClanHolo(int slot, Inventory inv, String loc)
	{
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.settings.holo.lore",
				"%status%", (loc == null ? Utils.getString("clan.status.disable") :
						Utils.getString("clan.status.enable"))).split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.settings.holo.url")), name, lore));
	}
	/**
	 * Parses and labels the home the same way as setMenuHome, using the settings config keys.
	 */
	private static void setMenuClanHome(int slot, Inventory inv, String loc)
	{
		if (loc == null)
		{
			List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.settings.home.disable",
					"%status%", Utils.getString("clan.status.disable")).split("\n")));
			String name = lore.get(0);
			lore.remove(0);
			inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.settings.home.url")), name, lore));
		}
		else {
			String[] arr = loc.split(",");
			String world = arr[0];
			int x = (int) Double.parseDouble(arr[1]);
			int y = (int) Double.parseDouble(arr[2]);
			int z = (int) Double.parseDouble(arr[3]);
			if (world.contains("nether"))
				world = "&c&lНЕЖНИЙ МИР";
			else if (world.contains("the_end"))
				world = "&d&lЭНДЕР МИР";
			else
				world = "&e&lОБЫЧНЫЙ МИР";
			List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.settings.home.enable",
					"%status%", Utils.getString("clan.status.enable"), "%coords%",
					world.substring(0, 2) + x + " " + y + " " + z, "%world%", world).split("\n")));
			String name = lore.get(0);
			lore.remove(0);
			inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.settings.home.url")), name, lore));
		}
	}


	/**
	 * The maximum comes from Utils.getMaxBalance for the level at row index 3 and is shown next to
	 * the balance at index 4.
	 */
	private static void setMenuBalance(int slot, Inventory inv, List<Object> clan) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.balance.lore",
				"%balance%", Utils.format((Long) clan.get(4)),
				"%maxbalance%", Utils.format(Utils.getMaxBalance((Integer) clan.get(3)))).split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.balance.url")), name, lore));
	}
	private static void setMenuBalanceInfo(int slot, Inventory inv, List<Object> clan) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.balance.info.lore",
				"%balance%", Utils.format((Long) clan.get(4)),
				"%maxbalance%", Utils.format(Utils.getMaxBalance((Integer) clan.get(3)))).split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.balance.info.url")), name, lore));
	}
	private static void setMenuLeave(int slot, Inventory inv) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.leave.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.leave.url")), name, lore));
	}

	/**
	 * Shows the current member count against the configured slots for the clan's level.
	 */
	private static void setMenuPlayers(int slot, Inventory inv, List<Object> clan, long date) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.players.lore",
				"%players%", String.valueOf(sqlite.getPlayers(date).size()),
				"%max%", Main.config.getString("lvl." + clan.get(3) + ".slots"),
				"%leader%", (String) clan.get(1)).split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.players.url")), name, lore));
	}
	private static void setMenuTop(int slot, Inventory inv) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.top.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.top.url")), name, lore));
	}

	/**
	 * Shows the number of pending applications to the clan.
	 */
	private static void setMenuInvites(int slot, Inventory inv, long date) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.invites.lore",
				"%invites%", String.valueOf(sqlite.getInvites(date).size())).split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.invites.url")), name, lore));
	}


	private static void setMenuList(int slot, Inventory inv) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.list.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.list.url")), name, lore));
	}

	private static void setMenuRename(int slot, Inventory inv, List<Object> clan) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.newtag.lore",
				"%tag%", (String) clan.get(0),
				"%cost%", Utils.format(Main.config.getInt("shop.rename"))).split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.newtag.url")), name, lore));
	}


	/**
	 * Shows the current level's balance cap and member limit, read from lvl.<level>.
	 */
	private static void setMenuUpgrade(int slot, Inventory inv, List<Object> clan) {
		int lvl = (Integer) clan.get(3);
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.upgrade.lore",
				"%lvl%", Utils.getRim(lvl),
				"%maxbalance%", Utils.format(Main.config.getInt("lvl." + lvl + ".balance")),
				"%slots%", Utils.format(Main.config.getInt("lvl." + lvl + ".slots"))).split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.upgrade.url")), name, lore));
	}

	/**
	 * id is section 1, 2 or 3 as chosen by openUpgradeClan; the plain-item fallback can be
	 * enchanted through the enchant flag, which defaults to false.
	 */
	private static void setMenuUpgradeLvL(int slot, Inventory inv, int id, int lvl) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.upgrade." + id + ".lore",
				"%lvl%", Utils.getRim(lvl),
				"%maxbalance%", Utils.format(Main.config.getInt("lvl." + lvl + ".balance")),
				"%slots%", Utils.format(Main.config.getInt("lvl." + lvl + ".slots")),
				"%cost%", Utils.format(Main.config.getInt("lvl." + lvl + ".cost"))).split("\n")));
		String name = lore.get(0);
		lore.remove(0);

		if (Utils.yaml.contains("menu.clan.upgrade." + id + ".url"))
			inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.upgrade." + id + ".url")), name, lore));
		else
			inv.setItem(slot, Utils.createItem(Utils.yaml.getInt("menu.clan.upgrade." + id + ".id"),
					Utils.yaml.getInt("menu.clan.upgrade." + id + ".data"), name, lore, Utils.yaml.getBoolean("menu.clan.upgrade." + id + ".enchant", false)));
	}

	/**
	 * Reads a getClan row at 0 tag, 1 leader, 2 clan key for getPlayers, 3 level, 4 balance, 5 and
	 * 13 with kills and deaths for reputation, 6 icon, 10 PvP, 11 kills, 12 deaths, and 13 again
	 * shown in hours.
	 */
	private static void setMenuStat(int slot, Inventory inv, List<Object> clan) {
		int kills = (Integer) clan.get(11);
		int deaths = (Integer) clan.get(12);
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.info.lore",
				"%tag%", (String) clan.get(0),
				"%leader%", (String) clan.get(1),
				"%lvl%", Utils.getRim((Integer) clan.get(3)),
				"%balance%", Utils.format((Long) clan.get(4)),
				"%reputation%", Utils.format(Utils.calcReputation((Integer) clan.get(5), kills, deaths, (Long) clan.get(13))),
				"%pvp%", (Boolean) clan.get(10)?
						Utils.getString("clan.status.enable"): Utils.getString("clan.status.disable"),
				"%kills%", Utils.format(kills),
				"%deaths%", Utils.format(deaths),
				"%efficiency%", Utils.getEfficiency(kills, deaths),
				"%online%", Utils.format((Long) clan.get(13) / 3600000),
				"%players%", String.valueOf(sqlite.getPlayers((Long) clan.get(2)).size()),
				"%max%", Main.config.getString("lvl." + (Integer) clan.get(3) + ".slots")).split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkullId((Integer) clan.get(6)), name, lore));
	}

	private static void setMenuIcon(int slot, Inventory inv) {
		List<String> lore = new ArrayList(Arrays.asList(Utils.getString("menu.clan.icon.lore").split("\n")));
		String name = lore.get(0);
		lore.remove(0);
		inv.setItem(slot, Utils.createItem(Utils.getSkull(Utils.getString("menu.clan.icon.url")), name, lore));
	}
}
