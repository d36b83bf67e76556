/*
 * Builds three chest menus for a player's clan from config text: members and info, tag-style
 * upgrades, and a colour choice. As a Bukkit listener, it routes clicks between these menus and
 * runs purchases. openMenu leads to openUpgradesMenu through slot 42, which leads to
 * openColorSelectMenu through slot 15, and the pane rows of the later menus go back one level.
 * Which menu a click belongs to is told only by the type of the inventory holder, so the three
 * holder classes tie opening to clicking. Purchases take a price from the clan's Cazna, add an
 * upgrade and put a code in front of the tag, while chat lines starting with "@" go only to online
 * members of the sender's clan.
 */
package ru.norvolix.clans;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ru.norvolix.clans.api.Clan;
import ru.norvolix.clans.api.ClansApi;
import ru.norvolix.clans.holders.ColoredHolder;
import ru.norvolix.clans.holders.MenuHolder;
import ru.norvolix.clans.holders.UpgradesHolder;
import ru.norvolix.clans.utils.Items;

public class Menu implements Listener
{
	
	/**
	 * Fills a 45-slot menu: member heads go in with addItem, taking the first free slots from 0.
	 * Then the bottom row 36–44 is set to red glass panes (data 14), with the info item at 38 and
	 * the upgrades button at 42; onClick matches these by slot number.
	 */
	public static void openMenu(Player p, Clan c)
	{
		MenuHolder mh = new MenuHolder(45);
		for (String players_names : c.getPlayers())
		{
			// The lore list is read fresh for each member because the loop below overwrites its
			// entries in place with that member's name and balance.
			List<String> lore = Main.cfg.getStringList("MESSAGES.MENU.PLAYER.LORE");
			for (String loree : lore)
			{
				// Each line is put back at the index of its unreplaced text; {money} goes through
				// str, so a balance of 250 shows as "250.0".
				lore.set(lore.indexOf(loree), loree.replace("{money}", str(Main.econ.getBalance(players_names))).replace("{player}", players_names));
			}
			mh.inv.addItem(Items.namedAndloredSkull(Material.SKULL_ITEM, Main.cfg.getString("MESSAGES.MENU.PLAYER.NAME"), lore, players_names));
		}
		mh.inv.setItem(36, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
		mh.inv.setItem(37, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
		List<String> lore = Main.cfg.getStringList("MESSAGES.MENU.INFO.LORE");
		for (String loree : lore)
		{
			// {players} is the member count, while {upgrades} and {bals} go through strInt; a
			// Cazna of 1500 renders as "1500.0".
			lore.set(lore.indexOf(loree), loree.replace("{money}", str(c.getCazna())).replace("{upgrades}", strInt(c.getUpgrades())).replace("{players}", strInt(c.getPlayers().size())).replace("{mainowner}", c.getMainowner()).replace("{bals}", strInt(c.getBals())).replace("{tag}", c.getTag()));
		}
		// The item type comes from a config name via Material.getMaterial, so the config must hold
		// an exact Material enum name.
		mh.inv.setItem(38, Items.namedAndloredItem(Material.getMaterial(Main.cfg.getString("MESSAGES.MENU.INFO.MATERIAL")), Main.cfg.getString("MESSAGES.MENU.INFO.NAME"), lore));
		mh.inv.setItem(39, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
		mh.inv.setItem(40, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
		mh.inv.setItem(41, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
		mh.inv.setItem(42, Items.namedAndloredItem(Material.getMaterial(Main.cfg.getString("MESSAGES.MENU.UPGRADES.MATERIAL")), Main.cfg.getString("MESSAGES.MENU.UPGRADES.NAME"), Main.cfg.getStringList("MESSAGES.MENU.UPGRADES.LORE")));
		mh.inv.setItem(43, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
		mh.inv.setItem(44, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
		p.openInventory(mh.getInventory());
	}
	
	/**
	 * Clan chat: a message starting with "@" from a clan member is cancelled, which stops the
	 * normal broadcast, and is rebuilt from SETTINGS.CLAN_CHAT with the sender's prefix and suffix
	 * from Main.chat. Senders outside any clan chat as usual.
	 */
	@EventHandler
	public void onMessage(AsyncPlayerChatEvent e)
	{
		if (e.getMessage().toLowerCase().startsWith("@"))
		{
			Player p = e.getPlayer();
			if (ClansApi.getClanByMember(p.getName()) != null)
			{
				e.setCancelled(true);
				for (String players_names : ClansApi.getClanByMember(p.getName()).getPlayers())
				{
					// offline members are skipped
					Player member = Bukkit.getPlayer(players_names);
					if (member == null)
					{
						continue;
					}
					// {msg} is filled in after text() has translated the template, so '&' codes
					// typed by the player stay as typed, and the leading "@" stays in the message.
					member.sendMessage(text(Main.cfg.getString("SETTINGS.CLAN_CHAT").replace("{prefix}", Main.chat.getPlayerPrefix(p)).replace("{player}", p.getName()).replace("{suffix}", Main.chat.getPlayerSuffix(p))).replace("{msg}", e.getMessage()));
				}
			}
		}
	}
	
	/**
	 * Builds a 36-slot menu in which the pane row 27–35 leads back to the main menu and 31 shows
	 * clan info. Slots 11 to 15 are bold, cursive, underline, crossed and colour, matching the
	 * slot checks in onClick.
	 */
	public void openUpgradesMenu(Player p, Clan c)
	{
		UpgradesHolder uh = new UpgradesHolder(36);
		for (int i = 27; i < 36; i++)
		{
			uh.inv.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
		}
		List<String> lore = Main.cfg.getStringList("MESSAGES.UPGRADES_MENU.INFO.LORE");
		for (String loree : lore)
		{
			lore.set(lore.indexOf(loree), loree.replace("{money}", str(c.getCazna())).replace("{bals}", strInt(c.getBals())).replace("{tag}", c.getTag()));
		}
		uh.inv.setItem(31, Items.namedAndloredItem(Material.getMaterial(Main.cfg.getString("MESSAGES.UPGRADES_MENU.INFO.MATERIAL")), Main.cfg.getString("MESSAGES.UPGRADES_MENU.INFO.NAME"), lore));
		uh.inv.setItem(11, Items.namedAndloredItem(Material.getMaterial(Main.cfg.getString("MESSAGES.UPGRADES_MENU.BOLD.MATERIAL")), Main.cfg.getString("MESSAGES.UPGRADES_MENU.BOLD.NAME"), Main.cfg.getStringList("MESSAGES.UPGRADES_MENU.BOLD.LORE")));
		uh.inv.setItem(12, Items.namedAndloredItem(Material.getMaterial(Main.cfg.getString("MESSAGES.UPGRADES_MENU.CURSIVE.MATERIAL")), Main.cfg.getString("MESSAGES.UPGRADES_MENU.CURSIVE.NAME"), Main.cfg.getStringList("MESSAGES.UPGRADES_MENU.CURSIVE.LORE")));
		uh.inv.setItem(13, Items.namedAndloredItem(Material.getMaterial(Main.cfg.getString("MESSAGES.UPGRADES_MENU.UNDERLINE.MATERIAL")), Main.cfg.getString("MESSAGES.UPGRADES_MENU.UNDERLINE.NAME"), Main.cfg.getStringList("MESSAGES.UPGRADES_MENU.UNDERLINE.LORE")));
		uh.inv.setItem(14, Items.namedAndloredItem(Material.getMaterial(Main.cfg.getString("MESSAGES.UPGRADES_MENU.CROSSED.MATERIAL")), Main.cfg.getString("MESSAGES.UPGRADES_MENU.CROSSED.NAME"), Main.cfg.getStringList("MESSAGES.UPGRADES_MENU.CROSSED.LORE")));
		uh.inv.setItem(15, Items.namedAndloredItem(Material.getMaterial(Main.cfg.getString("MESSAGES.UPGRADES_MENU.COLORED.MATERIAL")), Main.cfg.getString("MESSAGES.UPGRADES_MENU.COLORED.NAME"), Main.cfg.getStringList("MESSAGES.UPGRADES_MENU.COLORED.LORE")));
		p.openInventory(uh.getInventory());
	}
	
	/**
	 * Each key under MESSAGES.COLOR_MENU is one colour entry with its own SLOT, MATERIAL, NAME,
	 * LORE and DATA, so a colour is added through config alone. Its SLOT must fit in 0–35, and one
	 * in 27–35 would also trigger the way back in onClick.
	 */
	public void openColorSelectMenu(Player p, Clan c)
	{
		ColoredHolder ch = new ColoredHolder(36);
		for (int i = 27; i < 36; i++)
		{
			ch.inv.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14));
		}
		for (String colors : Main.cfg.getConfigurationSection("MESSAGES.COLOR_MENU").getKeys(false))
		{
			int data = Main.cfg.getInt("MESSAGES.COLOR_MENU." + colors + ".DATA");
			ch.inv.setItem(Main.cfg.getInt("MESSAGES.COLOR_MENU." + colors + ".SLOT"), Items.namedAndloredDye(Material.getMaterial(Main.cfg.getString("MESSAGES.COLOR_MENU." + colors + ".MATERIAL")), Main.cfg.getString("MESSAGES.COLOR_MENU." + colors + ".NAME"), Main.cfg.getStringList("MESSAGES.COLOR_MENU." + colors + ".LORE"), data));
		}
		p.openInventory(ch.getInventory());
	}
	
	/**
	 * Any click while one of the three menus is on top is cancelled, including clicks in the
	 * player's own inventory below it, so items cannot be moved in or out. The clicked inventory's
	 * holder then picks the branch, and a click outside any inventory has no clicked inventory and
	 * ends here.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent e)
	{
		Inventory top = e.getView().getTopInventory();
		if (top.getHolder() instanceof MenuHolder || top.getHolder() instanceof UpgradesHolder || top.getHolder() instanceof ColoredHolder)
		{
			e.setCancelled(true);
		}
		if (e.getClickedInventory() != null && e.getClickedInventory().getHolder() != null)
		{
			Inventory i = e.getClickedInventory();
			if (i.getHolder() instanceof ColoredHolder)
			{
				Player p = (Player) e.getWhoClicked();
				Clan clan = ClansApi.getClanByMember(p.getName());
				e.setCancelled(true);
				int slot = e.getSlot();
				// Clicks on the pane row 27–35 go back to the upgrades menu, and the colour loop
				// below still runs afterwards.
				for (int ii = 27; ii < 36; ii++)
				{
					if (slot == ii)
					{
						openUpgradesMenu(p, clan);
					}
				}
				for (String colors : Main.cfg.getConfigurationSection("MESSAGES.COLOR_MENU").getKeys(false))
				{
					if (slot == Main.cfg.getInt("MESSAGES.COLOR_MENU." + colors + ".SLOT"))
					{
						// Every colour costs the single COLORED.PRICE rather than a per-colour
						// price. Example: a Cazna of 1000 and a price of 300 leave 700 and turn
						// tag "ABC" into SYMBOL followed by "ABC".
						double price = Main.cfg.getDouble("MESSAGES.UPGRADES_MENU.COLORED.PRICE");
						if (clan.getCazna() < price)
						{
							p.sendMessage(text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.MONEY")));
							return;
						}
						if (clan.getCazna() >= price)
						{
							clan.setCazna(clan.getCazna() - price);
							clan.addUpgrade();
							String symbol = Main.cfg.getString("MESSAGES.COLOR_MENU." + colors + ".SYMBOL");
							clan.setTag(symbol + clan.getTag());
							p.sendMessage(text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.SUCCESS").replace("{upgrade}", text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.COLORED.NAME")))));
							return;
						}
					}
				}
			}
			if (i.getHolder() instanceof UpgradesHolder)
			{
				Player p = (Player) e.getWhoClicked();
				Clan clan = ClansApi.getClanByMember(p.getName());
				e.setCancelled(true);
				int slot = e.getSlot();
				// Pane clicks in the bottom row return to the main menu; 31 is left out because it
				// holds the info item.
				if (slot == 27 || slot == 28 || slot == 29 || slot == 30 || slot == 32 || slot == 33 || slot == 34 || slot == 35 || slot == 36)
				{
					openMenu(p, ClansApi.getClanByMember(p.getName()));
				}
				// Slots 11–14 share one pattern: refuse with MONEY when Cazna is below the price,
				// otherwise deduct, count an upgrade and put a '&' style code before the tag. A
				// price equal to Cazna is allowed and leaves 0. Each purchase adds another code,
				// so buying bold twice on "ABC" gives "&l&lABC".
				if (slot == 11)
				{
					double price = Main.cfg.getDouble("MESSAGES.UPGRADES_MENU.BOLD.PRICE");
					if (clan.getCazna() < price)
					{
						p.sendMessage(text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.MONEY")));
						return;
					}
					if (clan.getCazna() >= price)
					{
						clan.setCazna(clan.getCazna() - price);
						clan.addUpgrade();
						clan.setTag("&l" + clan.getTag());
						p.sendMessage(text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.SUCCESS").replace("{upgrade}", text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.BOLD.NAME")))));
						return;
					}
				}
				if (slot == 12)
				{
					double price = Main.cfg.getDouble("MESSAGES.UPGRADES_MENU.CURSIVE.PRICE");
					if (clan.getCazna() < price)
					{
						p.sendMessage(text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.MONEY")));
						return;
					}
					if (clan.getCazna() >= price)
					{
						clan.setCazna(clan.getCazna() - price);
						clan.addUpgrade();
						clan.setTag("&o" + clan.getTag());
						p.sendMessage(text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.SUCCESS").replace("{upgrade}", text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.CURSIVE.NAME")))));
						return;
					}
				}
				if (slot == 13)
				{
					double price = Main.cfg.getDouble("MESSAGES.UPGRADES_MENU.UNDERLINE.PRICE");
					if (clan.getCazna() < price)
					{
						p.sendMessage(text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.MONEY")));
						return;
					}
					if (clan.getCazna() >= price)
					{
						clan.setCazna(clan.getCazna() - price);
						clan.addUpgrade();
						clan.setTag("&n" + clan.getTag());
						p.sendMessage(text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.SUCCESS").replace("{upgrade}", text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.UNDERLINE.NAME")))));
						return;
					}
				}
				if (slot == 14)
				{
					double price = Main.cfg.getDouble("MESSAGES.UPGRADES_MENU.CROSSED.PRICE");
					if (clan.getCazna() < price)
					{
						p.sendMessage(text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.MONEY")));
						return;
					}
					if (clan.getCazna() >= price)
					{
						clan.setCazna(clan.getCazna() - price);
						clan.addUpgrade();
						clan.setTag("&m" + clan.getTag());
						p.sendMessage(text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.SUCCESS").replace("{upgrade}", text(Main.cfg.getString("MESSAGES.UPGRADES_MENU.CROSSED.NAME")))));
						return;
					}
				}
				// Colour is paid for in the colour menu, so this slot only opens it.
				if (slot == 15)
				{
					openColorSelectMenu(p, clan);
				}
			}
			if (i.getHolder() instanceof MenuHolder)
			{
				Player p = (Player) e.getWhoClicked();
				e.setCancelled(true);
				int slot = e.getSlot();
				// Pane clicks close the menu, while the info item at 38 and the member heads do
				// nothing.
				if (slot == 36 || slot == 37 || slot == 39 || slot == 40 || slot == 41 || slot == 43 || slot == 44)
				{
					p.closeInventory();
				}
				if (slot == 42)
				{
					openUpgradesMenu(p, ClansApi.getClanByMember(p.getName()));
				}
			}
		}
		else
		{
			return;
		}
	}
	
	/**
	 * Empties a closed main menu's inventory and leaves the other holders as they are; each
	 * openMenu call builds a fresh holder anyway.
	 */
	@EventHandler
	public void onClose(InventoryCloseEvent e)
	{
		if (e.getInventory() != null && e.getInventory().getHolder() != null)
		{
			Inventory i = e.getInventory();
			if (i.getHolder() instanceof MenuHolder)
			{
				e.getInventory().clear();
			}
		}
		else
		{
			return;
		}
	}
	
	/**
	 * Turns an int into its decimal text, for example 3 becomes "3".
	 */
	private static String strInt(int s)
	{
		return String.valueOf(s);
	}
	
	/**
	 * Doubles always print with a fraction, for example 1500 becomes "1500.0".
	 */
	private static String str(double s)
	{
		return String.valueOf(s);
	}
	
	/**
	 * Turns '&' colour codes into the codes the client shows; in this class it is applied before a
	 * player's own chat text is inserted.
	 */
	private static String text(String text)
	{
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
}
