/*
 * Runs a per-player bank and a shared server donation pool through one Bukkit listener and two
 * chest menus. Inv builds the main menu and Inv_buy the storage-upgrade menu, both as 45-slot
 * inventories with no holder. onClick recognises these menus by that null holder and by title,
 * then acts on the display name of the clicked button. Each player's bank balance and storage
 * limit, and the server's bet level and remaining pool, live in Main.data and are written to
 * data.yml after changes. The donate button puts the player into chatp, so onChat reads their next
 * valid chat line as an amount and applies it on the main thread, while checkLocation limits /bank
 * to a configured distance from a set point.
 */
package m.JetBank;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Events implements Listener {

	/**
	 * Players whose next chat line is read as a donation amount. onClick adds them when they press
	 * the donate button, and the scheduled task in onChat removes them once a donation goes
	 * through; while a player is listed, every chat line they send is checked as an amount.
	 */
	public static List<Player> chatp = new ArrayList<Player>();

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// A missing ".yn" flag reads as false, so this runs on a player's first join. It gives
		// them a 15000 storage limit and an empty bank, keyed by their current name, and saves at
		// once.
		if (!Main.data.getBoolean(p.getName() + ".yn")) {
			Main.data.set(p.getName() + ".max", 15000);
			Main.data.set(p.getName() + ".yn", true);
			Main.data.set(p.getName() + ".balance", 0);
			Config.save(Main.data, "data.yml");
		}
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String msg = e.getMessage();
		if (chatp.contains(p)) {
			// only positive whole amounts that fit into an int
			if (!msg.matches("^[1-9]\\d*$") || !isInteger(msg)) {
				p.sendMessage(Main.prefix + "Введённая сумма должна быть числом!");
				return;
			}
			// Only a line that passed both checks is kept out of public chat; a rejected line
			// still goes through after the warning above.
			e.setCancelled(true);
			// The parse cannot overflow here, because isInteger has already limited the text to at
			// most 2147483647; for example "2147483648" passes the regex but stops at isInteger.
			int i = Integer.parseInt(msg);
			// The chat thread is not the server's: the donation itself runs on the next tick, on
			// the main thread, where the menu, the data file and the economy are also changed, and
			// only if the player has not left donation mode by then.
			Bukkit.getScheduler().runTask(Main.inst, () -> {
				if (!chatp.contains(p)) return;
				// Compares the wallet with the amount before anything changes, so a failed check
				// leaves the pool, the wallet and chatp as they were and the player can type
				// another amount.
				if (Econom.getBalance(p) < i) {
					p.sendMessage(Main.prefix + "На вашем балансе недостаточно денег!");
					return;
				}

				// A donation may not exceed what is left in the pool: with server.amount at 300, a
				// donation of 500 is refused and the player is told that 300 remains.
				if (Main.data.getInt("server.amount") - i < 0) {
					p.sendMessage(Main.prefix + "Внести осталось всего " + Main.getCode() + Main.data.getInt("server.amount"));
					return;
				}
				// The player leaves donation mode before the pool and the wallet change, so one
				// chat line yields at most one donation.
				chatp.remove(p);
				Main.data.set("server.amount", Main.data.getInt("server.amount") - i);
				Econom.withdraw(p, i);
				p.sendMessage(Main.prefix + "Вы пожертвовали на банковскую ставку " + Main.getCode() + i);
				// An exact fill rolls the pool over to the next bet. With amount-one at 1000, bet
				// at 2 and 500 left, a 500 donation brings the amount to 0, so bet becomes 3 and
				// the new pool is 1000 * 3 = 3000.
				if (Main.data.getInt("server.amount") == 0) {
					Main.data.set("server.bet", Main.data.getInt("server.bet") + 1);
					Main.data.set("server.amount", Main.inst.getConfig().getInt("amount-one") * Main.data.getInt("server.bet"));
					Config.save(Main.data, "data.yml");
				}
				Config.save(Main.data, "data.yml");
			});
		}
	}
	
	@EventHandler
	public void checkLocation(PlayerCommandPreprocessEvent e) {
		String command = e.getMessage();
		// Strips the leading slash and keeps only the first word, so "/BANK cancel" also matches
		// below, case-insensitively, and every /bank subcommand gets the distance check.
		command = command.substring(1).split(" ")[0];
		if (command.equalsIgnoreCase("bank")) {
			// When the location key is absent or set to "none", /bank works from anywhere.
			if (Main.config.getString("location") != null) {
				if (!Main.config.getString("location").equals("none")) {
					Location loc = getLocation(Main.config.getString("location"));
					// Players with jetbank.bypassdistance skip both checks.
					if (!e.getPlayer().hasPermission("jetbank.bypassdistance")) {
						// Worlds are compared first because Location.distance throws an
						// IllegalArgumentException for points in different worlds.
						if (e.getPlayer().getWorld() != loc.getWorld()) {
							e.getPlayer().sendMessage(Main.config.getString("message.longDistance").replace("&", "§"));
							e.setCancelled(true);
						} else if (e.getPlayer().getLocation().distance(loc) > Main.config.getInt("distance")) {
							e.getPlayer().sendMessage(Main.config.getString("message.longDistance").replace("&", "§"));
							e.setCancelled(true);
						}
					} else e.setCancelled(false);
				}
			} else e.setCancelled(false);
		}
	}
	
	   /**
	    * Parses a "world,x,y,z" string into a Location. Any parse failure, such as too few parts
	    * or a non-numeric coordinate, is caught and turned into null, and a world name the server
	    * doesn't know gives a Location whose world is null.
	    */
	   public static Location getLocation(String path) {
	        try {
	            String[] locationString = path.split(",");
	            World world = Bukkit.getWorld(locationString[0]);
	            double x = Double.valueOf(locationString[1]);
	            double y = Double.valueOf(locationString[2]);
	            double z = Double.valueOf(locationString[3]);

	            return new Location(world, x, y, z);
	        } catch (Exception exception) {
	            return null;
	        }
	    }
	   
	    /**
	     * Tells whether the text fits a Java int: at most 10 digits after an optional minus sign,
	     * and exactly 10 digits only up to 2147483647. "999999999" passes on length alone,
	     * "2147483647" passes the long comparison, and "2147483648" fails it.
	     */
	    public static boolean isInteger(String s) {
	        if (s.startsWith("-")) {
	            s = s.substring(1);
	        } 
	        // Anything longer than 10 characters is too big for an int, and this also keeps
	        // Long.parseLong below in range.
	        if (s.length() > 10) {
	            return false;
	        }
	        for (int i = 0; i < s.length(); i++) {
	            if (Character.digit(s.charAt(i), 10) < 0) {
	                return false;
	            }
	        }
	        if (s.length() == 10) {
	            if (Long.parseLong(s) <= 2147483647L) {
	                return true;
	            }
	            return false;
	        }
	        return true;
	    }

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		// Menu clicks in this plugin come only from players, so the clicker is cast to Player
		// without a check.
		Player p = (Player) e.getWhoClicked();  
		
		ItemStack item = e.getCurrentItem();

		// Clicks outside the top menu, such as in the player's own inventory, are left alone,
		// except for the shift-click handled below.
		if (!isPluginMenuSlot(e)) {
			// A shift-click below would move the item into the menu, where it is lost on close.
			if (e.isShiftClick() && e.getInventory().getHolder() == null && (e.getInventory().getName().equalsIgnoreCase(Main.inst.getConfig().getString("gui.name"))
					|| e.getInventory().getName().equalsIgnoreCase(Main.inst.getConfig().getString("gui-buy.name"))))
				e.setCancelled(true);
			// Ordinary clicks in the player's own inventory stay allowed.
			return;
		}

		// Menus are told apart by title, ignoring case, so both configured titles must differ from
		// each other and from other chest titles.
		if (e.getInventory().getName().equalsIgnoreCase(Main.inst.getConfig().getString("gui.name"))) {
			// An item put into an empty slot, by the cursor or a number key, would be lost on close.
			if (item == null || item.getType().equals(Material.AIR)) {
				e.setCancelled(true);
				return;
			}

			// An item without a display name can't be one of the buttons, so the handler stops
			// here without cancelling.
			if (!item.getItemMeta().hasDisplayName())
				return;

			// Background panes carry the display name " " from Inv, so clicks on them are
			// cancelled and the pane stays in place.
			if (item.getType() == Material.STAINED_GLASS_PANE) {
				String sdc = item.getItemMeta().getDisplayName();
				if (sdc.equals(" ")) {
					e.setCancelled(true);
					return;
				}
			}
			
			// The close button only closes the menu and ends the handler.
			if (item.getItemMeta().getDisplayName().equals(Main.inst.getConfig().getString("gui.items.close1.name"))) {
				p.closeInventory();
				return;
			}
			
			// Cancels the click, puts the player into donation mode and closes the menu so the
			// amount can be typed in chat.
			if (item.getItemMeta().getDisplayName().equals(Main.inst.getConfig().getString("gui.items.donate.name"))) {
				e.setCancelled(true);
				chatp.add(p);
				p.closeInventory();
				p.sendMessage(Main.prefix + "Введите нужную сумму в чат. Для отмены введите " + Main.code + "/bank cancel");
				return;
			}

			if (item.getItemMeta().getDisplayName().equals(Main.inst.getConfig().getString("gui.items.deposit.name"))) {
				// Two limits guard a deposit: the wallet alone must not exceed the storage limit,
				// and neither may bank plus wallet. With a limit of 15000 and 10000 banked, a 6000
				// wallet makes 16000 and is refused, while 4000 brings the bank to 14000.
				if (Econom.getBalance(p) > Main.data.getInt(p.getName() + ".max")) {
					e.setCancelled(true);
					p.closeInventory();
					p.sendMessage(Main.prefix + "Ваш баланс превышает объём хранилища!");
					return;
				}
				if (Main.data.getInt(p.getName() + ".balance") + Econom.getBalance(p) > Main.data.getInt(p.getName() + ".max")) {
					e.setCancelled(true);
					p.closeInventory();
					p.sendMessage(Main.prefix + "Эта транзакция будет превышать превышать максимальное кол-во денег на балансе!");
					return;
				}
				
				e.setCancelled(true);
				p.closeInventory();
				// The bank balance is raised by the whole wallet first, then the wallet is emptied
				// by withdrawing its amount cut to a whole number by the (int) cast.
				Main.data.set(p.getName() + ".balance", Main.data.getInt(p.getName() + ".balance") + Econom.getBalance(p));
				Econom.withdraw(p, (int) Econom.getBalance(p));
				Config.save(Main.data, "data.yml");
				p.sendMessage(Main.prefix + "Вы успешно внесли все деньги на депозит!");
				return;
			}
			
			// Withdrawal has no limit check: it moves the whole bank balance back to the wallet
			// and sets the bank to 0.
			if (item.getItemMeta().getDisplayName().equals(Main.inst.getConfig().getString("gui.items.withdraw.name"))) {
				e.setCancelled(true);
				p.closeInventory();
				Econom.deposit(p, Main.data.getInt(p.getName() + ".balance"));
				Main.data.set(p.getName() + ".balance", 0);
				Config.save(Main.data, "data.yml");
				p.sendMessage(Main.prefix + "Вы успешно сняли все деньги со счета!");
				return;
			}
			
			
			// Opens the upgrade menu in place of this one; the main menu items are not changed.
			if (item.getItemMeta().getDisplayName().equals(Main.inst.getConfig().getString("gui.items.storage.name"))) {
				e.setCancelled(true);
				Inv_buy(p);
				return;
			}
			
		} else if (e.getInventory().getName().equalsIgnoreCase(Main.inst.getConfig().getString("gui-buy.name"))) {
			
			// An item put into an empty slot, by the cursor or a number key, would be lost on close.
			if (item == null || item.getType().equals(Material.AIR)) {
				e.setCancelled(true);
				return;
			}

			if (!item.getItemMeta().hasDisplayName())
				return;

			if (item.getType() == Material.STAINED_GLASS_PANE) {
				String sdc = item.getItemMeta().getDisplayName();
				if (sdc.equals(" ")) {
					e.setCancelled(true);
					return;
				}
			}
			
			if (item.getItemMeta().getDisplayName().equals(Main.inst.getConfig().getString("gui-buy.items.close1.name"))) {
				e.setCancelled(true);
				p.closeInventory();
				return;
			}
			
			// Rebuilds and opens the main menu, so its lore shows the current balance and limit.
			if (item.getItemMeta().getDisplayName().equals(Main.inst.getConfig().getString("gui-buy.items.back1.name"))) {
				e.setCancelled(true);
				Inv(p);
				return;
			}
			
			// Costs 10000 and raises the storage limit by 25%. The division runs first, so cents
			// are lost: 15000 gives 150 * 25 + 15000 = 18750, and 18750 gives 187 * 25 + 18750 =
			// 23425.
			if (item.getItemMeta().getDisplayName().equals(Main.inst.getConfig().getString("gui-buy.items.buy1.name"))) {
				if (Econom.getBalance(p) < 10000) {
					e.setCancelled(true);
					p.sendMessage(Main.prefix + "На вашем балансе недостаточно денег!");
					return;
				}
				e.setCancelled(true);
				int inte = Main.data.getInt(p.getName() + ".max");
				// Upgrades are refused once the new limit would exceed 100000000; this check comes
				// before the withdrawal, so a refused upgrade costs nothing.
				if (inte / 100 * 25 + inte > 100000000) {
					p.sendMessage(Main.prefix + "Вы достигли максимального уровня прокачки хранилища§f!");
					return;
				}
				Econom.withdraw(p, 10000);
				Main.data.set(p.getName() + ".max", inte / 100 * 25 + inte);
				Config.save(Main.data, "data.yml");
				p.sendMessage(Main.prefix + "Вы улучшили свое хранилише на " + Main.getCode() + "25%§f!");
				return;
			}
			// Same as the first upgrade with a 50% step for 20000: 15000 becomes 150 * 50 + 15000
			// = 22500.
			if (item.getItemMeta().getDisplayName().equals(Main.inst.getConfig().getString("gui-buy.items.buy2.name"))) {
				if (Econom.getBalance(p) < 20000) {
					e.setCancelled(true);
					p.sendMessage(Main.prefix + "На вашем балансе недостаточно денег!");
					return;
				}
				e.setCancelled(true);
				int inte = Main.data.getInt(p.getName() + ".max");
				if (inte / 100 * 50 + inte > 100000000) {
					p.sendMessage(Main.prefix + "Вы достигли максимального уровня прокачки хранилища§f!");
					return;
				}
				Econom.withdraw(p, 20000);
				Main.data.set(p.getName() + ".max", inte / 100 * 50 + inte);
				Config.save(Main.data, "data.yml");
				p.sendMessage(Main.prefix + "Вы улучшили свое хранилише на " + Main.getCode() + "50%§f!");
				return;
			}
			// Same again with a 100% step for 40000, which doubles the limit rounded down to a
			// whole hundred, so 15050 becomes 150 * 100 + 15050 = 30050.
			if (item.getItemMeta().getDisplayName().equals(Main.inst.getConfig().getString("gui-buy.items.buy3.name"))) {
				if (Econom.getBalance(p) < 40000) {
					e.setCancelled(true);
					p.sendMessage(Main.prefix + "На вашем балансе недостаточно денег!");
					return;
				}
				e.setCancelled(true);
				int inte = Main.data.getInt(p.getName() + ".max");
				if (inte / 100 * 100 + inte > 100000000) {
					p.sendMessage(Main.prefix + "Вы достигли максимального уровня прокачки хранилища§f!");
					return;
				}
				Econom.withdraw(p, 40000);
				Main.data.set(p.getName() + ".max", inte / 100 * 100 + inte);
				Config.save(Main.data, "data.yml");
				p.sendMessage(Main.prefix + "Вы улучшили свое хранилише на " + Main.getCode() + "100%§f!");
				return;
			}
		}
	}
	
	/**
	 * True only for a click in the top inventory of a holderless window. Raw slots below the top
	 * size belong to the top inventory, while clicks outside the window have a negative raw slot
	 * and are excluded.
	 */
	private static boolean isPluginMenuSlot(InventoryClickEvent e) {
		Inventory top = e.getInventory();
		return top.getHolder() == null && e.getRawSlot() >= 0 && e.getRawSlot() < top.getSize();
	}
	
	public void Inv(Player p) {
		// The null holder and the configured title are the two marks onClick uses to recognise
		// this menu.
		Inventory inv = Bukkit.createInventory(null, 45, Main.inst.getConfig().getString("gui.name"));
		
		// The pane colour comes from the configured damage value, and the single-space name is
		// what onClick uses to recognise background panes.
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (byte) Main.config.getInt("gui.glass_background"));
		ItemMeta backg = item.getItemMeta();
		backg.setDisplayName(" ");
		item.setItemMeta(backg);
		
		ItemStack item2 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui.items.close1.material")), 1, (byte) Main.inst.getConfig().getInt("gui.items.close1.data"));
		ItemMeta meta = item2.getItemMeta();
		meta.setDisplayName(Main.inst.getConfig().getString("gui.items.close1.name"));
		item2.setItemMeta(meta);

		ItemStack item3 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui.items.deposit.material")), 1, (byte) Main.inst.getConfig().getInt("gui.items.deposit.data"));
		ItemMeta meta3 = item3.getItemMeta();
		meta3.setDisplayName(Main.inst.getConfig().getString("gui.items.deposit.name"));
		List<String> lore = new ArrayList<String>();
		// Lore lines are filled per player: %balance% and %max% come from Main.data, "&" becomes
		// the "§" colour sign, and %bet% shows the current bet level.
		for (String s : Main.inst.getConfig().getStringList("gui.items.deposit.lore"))
			lore.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName() + ".balance")))
					.replace("%max%", String.valueOf(Main.data.getInt(p.getName() + ".max")))
					.replace("&", "§").replace("%bet%", String.valueOf(Main.data.getInt("server.bet"))));
		meta3.setLore(lore);
		item3.setItemMeta(meta3);
		
		ItemStack item4 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui.items.withdraw.material")), 1, (byte) Main.inst.getConfig().getInt("gui.items.withdraw.data"));
		ItemMeta meta4 = item4.getItemMeta();
		meta4.setDisplayName(Main.inst.getConfig().getString("gui.items.withdraw.name"));
		List<String> lore2 = new ArrayList<String>();
		for (String s : Main.inst.getConfig().getStringList("gui.items.withdraw.lore"))
			lore2.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName() + ".balance")))
					.replace("%max%", String.valueOf(Main.data.getInt(p.getName() + ".max")))
					.replace("&", "§"));
		meta4.setLore(lore2);
		item4.setItemMeta(meta4);
		
		ItemStack item5 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui.items.storage.material")), 1, (byte) Main.inst.getConfig().getInt("gui.items.storage.data"));
		ItemMeta meta5 = item5.getItemMeta();
		meta5.setDisplayName(Main.inst.getConfig().getString("gui.items.storage.name"));
		List<String> lore3 = new ArrayList<String>();
		for (String s : Main.inst.getConfig().getStringList("gui.items.storage.lore"))
			lore3.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName() + ".balance")))
					.replace("%max%", String.valueOf(Main.data.getInt(p.getName() + ".max")))
					.replace("&", "§"));
		meta5.setLore(lore3);
		item5.setItemMeta(meta5);
		
		ItemStack item6 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui.items.donate.material")), 1, (byte) Main.inst.getConfig().getInt("gui.items.donate.data"));
		ItemMeta meta6 = item6.getItemMeta();
		meta6.setDisplayName(Main.inst.getConfig().getString("gui.items.donate.name"));
		List<String> lore4 = new ArrayList<String>();
		// For the donate button, %bet% shows the next bet level (bet + 1), and %collected% shows
		// server.amount, the amount still left before that bet is reached.
		for (String s : Main.inst.getConfig().getStringList("gui.items.donate.lore"))
			lore4.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName() + ".balance")))
					.replace("%max%", String.valueOf(Main.data.getInt(p.getName() + ".max")))
					.replace("&", "§").replace("%bet%", String.valueOf(Main.data.getInt("server.bet") + 1))
					.replace("%collected%", String.valueOf(Main.data.getInt("server.amount"))));
		meta6.setLore(lore4);
		item6.setItemMeta(meta6);
		
		// Glass and close buttons go in first, so the four fixed buttons placed afterwards
		// overwrite them when slots overlap.
		if (Main.inst.getConfig().getBoolean("gui.glass-enabled")) {
			List<Integer> ints = Main.inst.getConfig().getIntegerList("gui.glass-slots");
			for (int i : ints)
				inv.setItem(i, item);
		}
		
		if (Main.inst.getConfig().getBoolean("gui.items.close1.enabled")) {
			List<Integer> ints = Main.inst.getConfig().getIntegerList("gui.items.close1.slots");
			for (int i : ints)
				inv.setItem(i, item2);
		}
		
		// Each of these slots is a single configured index and must lie within the 45 slots.
		inv.setItem(Main.inst.getConfig().getInt("gui.items.deposit.slot"), item3);
		inv.setItem(Main.inst.getConfig().getInt("gui.items.withdraw.slot"), item4);
		inv.setItem(Main.inst.getConfig().getInt("gui.items.storage.slot"), item5);
		inv.setItem(Main.inst.getConfig().getInt("gui.items.donate.slot"), item6);
		
		p.openInventory(inv);
	}
	
	public void Inv_buy(Player p) {
		// Builds the upgrade menu the same way as Inv: a holderless 45-slot chest with the gui-buy
		// title, background glass and close, back and three upgrade buttons.
		Inventory inv = Bukkit.createInventory(null, 45, Main.inst.getConfig().getString("gui-buy.name"));
		
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (byte) Main.config.getInt("gui-buy.glass_background"));
		ItemMeta backg = item.getItemMeta();
		backg.setDisplayName(" ");
		item.setItemMeta(backg);
		
		ItemStack item2 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui-buy.items.close1.material")), 1, (byte) Main.inst.getConfig().getInt("gui-buy.items.close1.data"));
		ItemMeta meta = item2.getItemMeta();
		meta.setDisplayName(Main.inst.getConfig().getString("gui-buy.items.close1.name"));
		item2.setItemMeta(meta);

		ItemStack item3 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui-buy.items.buy1.material")), 1, (byte) Main.inst.getConfig().getInt("gui-buy.items.buy1.data"));
		ItemMeta meta3 = item3.getItemMeta();
		meta3.setDisplayName(Main.inst.getConfig().getString("gui-buy.items.buy1.name"));
		List<String> lore = new ArrayList<String>();
		for (String s : Main.inst.getConfig().getStringList("gui-buy.items.buy1.lore"))
			lore.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName() + ".balance")))
					.replace("%max%", String.valueOf(Main.data.getInt(p.getName() + ".max")))
					.replace("&", "§"));
		meta3.setLore(lore);
		item3.setItemMeta(meta3);
		
		ItemStack item4 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui-buy.items.buy2.material")), 1, (byte) Main.inst.getConfig().getInt("gui-buy.items.buy2.data"));
		ItemMeta meta4 = item4.getItemMeta();
		meta4.setDisplayName(Main.inst.getConfig().getString("gui-buy.items.buy2.name"));
		List<String> lore2 = new ArrayList<String>();
		for (String s : Main.inst.getConfig().getStringList("gui-buy.items.buy2.lore"))
			lore2.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName() + ".balance")))
					.replace("%max%", String.valueOf(Main.data.getInt(p.getName() + ".max")))
					.replace("&", "§"));
		meta4.setLore(lore2);
		item4.setItemMeta(meta4);
		
		ItemStack item5 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui-buy.items.buy3.material")), 1, (byte) Main.inst.getConfig().getInt("gui-buy.items.buy3.data"));
		ItemMeta meta5 = item5.getItemMeta();
		meta5.setDisplayName(Main.inst.getConfig().getString("gui-buy.items.buy3.name"));
		List<String> lore3 = new ArrayList<String>();
		for (String s : Main.inst.getConfig().getStringList("gui-buy.items.buy3.lore"))
			lore3.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName() + ".balance")))
					.replace("%max%", String.valueOf(Main.data.getInt(p.getName() + ".max")))
					.replace("&", "§"));
		meta5.setLore(lore3);
		item5.setItemMeta(meta5);
		
		ItemStack back = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui-buy.items.back1.material")), 1, (byte) Main.inst.getConfig().getInt("gui-buy.items.back1.data"));
		ItemMeta metaback = back.getItemMeta();
		metaback.setDisplayName(Main.inst.getConfig().getString("gui-buy.items.back1.name"));
		back.setItemMeta(metaback);
		
		if (Main.inst.getConfig().getBoolean("gui-buy.glass-enabled")) {
			List<Integer> ints = Main.inst.getConfig().getIntegerList("gui-buy.glass-slots");
			for (int i : ints)
				inv.setItem(i, item);
		}
		
		if (Main.inst.getConfig().getBoolean("gui-buy.items.close1.enabled")) {
			// These slots are read as strings and parsed one by one, so every entry must be
			// numeric or Integer.parseInt throws a NumberFormatException.
			List<String> ints = Main.inst.getConfig().getStringList("gui-buy.items.close1.slots");
			for (String i : ints)
				inv.setItem(Integer.parseInt(i), item2);
		}
		
		if (Main.inst.getConfig().getBoolean("gui-buy.items.back1.enabled")) {
			List<String> ints = Main.inst.getConfig().getStringList("gui-buy.items.back1.slots");
			for (String i : ints)
				inv.setItem(Integer.parseInt(i), back);
		}
		
		// The upgrade buttons go in last and overwrite any glass, close or back button set to the
		// same slot.
		inv.setItem(Main.inst.getConfig().getInt("gui-buy.items.buy1.slot"), item3);
		inv.setItem(Main.inst.getConfig().getInt("gui-buy.items.buy2.slot"), item4);
		inv.setItem(Main.inst.getConfig().getInt("gui-buy.items.buy3.slot"), item5);
	
		p.openInventory(inv);
	}
}
