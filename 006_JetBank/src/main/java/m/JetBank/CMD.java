/*
 * Handles the player-facing bank command and builds the bank menus for a Bukkit server. onCommand
 * reads the first argument as a subcommand, reads and writes per-player keys ("<name>.balance",
 * "<name>.max", "<name>.titles") and server keys ("server.amount", "server.bet") in Main.data, and
 * calls Config.save after changes. Econom calls move money between the player and the bank
 * balance. The static top map is refilled from Main.data by the top subcommand and then ranked
 * through getTopStats and sortByComparator. Inv and Inv_buy lay out 45-slot menus from config, and
 * writeLocationToConfig and getLocation store and parse a location as a "world,x,y,z" string.
 */
package m.JetBank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CMD implements CommandExecutor{
	/**
	 * This map is shared by every command call. This class adds or overwrites entries in it and
	 * removes entries whose balance is no longer above zero.
	 */
	public static Map<String, Integer> top = new HashMap<>();
	/**
	 * Every path returns true, so Bukkit never prints the command's usage text. Subcommands are
	 * tested with separate if statements rather than else-if; deposit, donate, pay, withdraw,
	 * setpoint and titles can end without returning, after which the later checks fail to match
	 * and the method reaches the final return. Non-player senders are rejected first because every
	 * branch needs a Player and its name for data keys.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage(Main.prefix + "Эта команда доступна только игрокам!");
			return true;
		}
		Player p = (Player)sender;
		
		// With no arguments the main menu opens instead of any text help.
		if(args.length == 0){
			Inv(p);
			return true;
		}else if(args.length >= 1){
			if(args[0].equalsIgnoreCase("deposit")){
				// A bare "deposit" shows usage help listing both withdraw and deposit.
				if(args.length == 1){
					sender.sendMessage("§f╔");
					sender.sendMessage("§f║ Снять деньги го счёта - " + Main.getCode() +"/bank withdraw сумма");
					sender.sendMessage("§f║ Положить деньги на счёт - " + Main.getCode() +"/bank deposit сумма");
					sender.sendMessage("§f║ Команды можно использовать §cтолько находясь рядом с банкиром!");
					sender.sendMessage("§f╚");
					return true;
				}
				// Main.isInteger is checked before parseInt so a non-numeric or out-of-range
				// amount gets a message instead of a NumberFormatException.
				if(!Main.isInteger(args[1])){
					sender.sendMessage(Main.prefix + "Введённая сумма должна быть числом!");
					return true;
				}
				int i = Integer.parseInt(args[1]);
				if(i <= 0){
					sender.sendMessage(Main.prefix + "Сумма должна быть больше нуля!");
					return true;
				}
				if(Econom.getBalance(p) < i){
					sender.sendMessage(Main.prefix + "На вашем балансе недостаточно денег!");
					return true;
				}
				// Two limits apply: the single amount may not exceed the storage cap "<name>.max",
				// and the new bank balance may not exceed it either. Example: with max 5000 and
				// balance 4000, a deposit of 1500 passes the first check, but 4000 + 1500 = 5500 >
				// 5000 is rejected at the second.
				if(Main.data.getInt(p.getName()+".max") < i){
					sender.sendMessage(Main.prefix + "Ваш максимальный депозит может быть " + Main.getCode() +  Main.data.getInt(p.getName()+".max"));
					return true;
				}
				if((Main.data.getInt(p.getName()+".balance") + i) > Main.data.getInt(p.getName()+".max")){
					sender.sendMessage(Main.prefix + "Эта транзакция будет превышать превышать максимальное кол-во денег на балансе!");
					return true;
				}
				// The bank balance is written before Econom.withdraw, and the file is saved only
				// after both steps.
				Main.data.set(p.getName()+".balance", (Main.data.getInt(p.getName()+".balance") + i));
				Econom.withdraw(p, i);
				sender.sendMessage(Main.prefix + "Вы зачислили на свой банковский счет " + Main.getCode() + i);
				Config.save(Main.data, "data.yml");
			}
			if(args[0].equalsIgnoreCase("donate")){
				if(args.length == 1){
					sender.sendMessage("§f╔");
					sender.sendMessage("§f║ Пожертвовать на ставку - " + Main.getCode() +"/bank donate сумма");
					sender.sendMessage("§f║ Команды можно использовать §cтолько находясь рядом с банкиром!");
					sender.sendMessage("§f╚");
					return true;
				}
				if(!Main.isInteger(args[1])){
					sender.sendMessage(Main.prefix + "Введённая сумма должна быть числом!");
					return true;
				}
				int i = Integer.parseInt(args[1]);
				if(i <= 0){
					sender.sendMessage(Main.prefix + "Сумма должна быть больше нуля!");
					return true;
				}
				if(Econom.getBalance(p) < i){
					sender.sendMessage(Main.prefix + "На вашем балансе недостаточно денег!");
					return true;
				}
				// "server.amount" holds what is still left to collect for the current bet, so a
				// donation larger than that remainder is refused and the remainder is shown.
				if((Main.data.getInt("server.amount") - i)<0) {
			    	sender.sendMessage(Main.prefix + "Внести осталось всего " + Main.getCode() + Main.data.getInt("server.amount"));
			    	return true;
				}
				
				Main.data.set("server.amount", (Main.data.getInt("server.amount")-i));
				Econom.withdraw(p, i);
				sender.sendMessage(Main.prefix + "Вы пожертвовали на банковскую ставку " + Main.getCode() + i);
				// Reaching exactly zero closes the current bet: bet goes up by one and the new
				// target is amount-one times the new bet. Example: amount-one 1000 and bet 2 give
				// bet 3 and a new target of 3000. Because larger donations are refused above, the
				// remainder cannot go below zero here.
				if(Main.data.getInt("server.amount")==0) {
					Main.data.set("server.bet", Main.data.getInt("server.bet")+1);
					Main.data.set("server.amount", Main.inst.getConfig().getInt("amount-one") * Main.data.getInt("server.bet"));
					Config.save(Main.data, "data.yml");
				}
				Config.save(Main.data, "data.yml");
			}
			if(args[0].equalsIgnoreCase("top")){
				// The map is refreshed from Main.data for online players and then for offline
				// players. Anyone whose bank balance is zero or less is removed, so the ranking
				// holds only positive balances; entries for names not visited here stay from
				// earlier calls.
				for (Player all : Bukkit.getOnlinePlayers()) {
				if(Main.data.getInt(all.getName() + ".balance") > 0){
					int v = Main.data.getInt(all.getName() + ".balance");
					  top.put(all.getName(), v);
					}else top.remove(all.getName());
				}
				for (OfflinePlayer all : Bukkit.getOfflinePlayers()) {
				if(Main.data.getInt(all.getName() + ".balance") > 0){
					int v = Main.data.getInt(all.getName() + ".balance");
					  top.put(all.getName(), v);
					}else top.remove(all.getName());
				}
				// The listing is sent only when the argument is exactly lowercase "top"; other
				// spellings refresh the map and then continue past this block.
				if(args[0].equals("top")){
					p.sendMessage(Main.inst.getConfig().getString("top.header").replace("&", "§"));
				    int id = 1;
				    // The loop variable shadows the static top field inside this loop, and each
				    // balance is read again from Main.data rather than from the map. Ranks start
				    // at 1 and follow the order getTopStats returns.
				    for(String top : getTopStats()){
				    int v = Main.data.getInt(top+".balance");
				       p.sendMessage(Main.inst.getConfig()
				    		   .getString("top.base").replace("&", "§")
				    		   .replace("%num%", String.valueOf(id))
				    		   .replace("%name%", top)
				    		   .replace("%bal%", String.valueOf(v))
				    		   );
				     id = id + 1;
				    }
				    p.sendMessage(Main.inst.getConfig().getString("footer"));
				  
				    return true;
				}
			}
			// Cancelling only removes the player from Events.chatp; this comparison is
			// case-sensitive, unlike most other subcommands.
			if(args[0].equals("cancel")){
				if(!Events.chatp.contains(p)){
					p.sendMessage(Main.prefix + "Отменять нечего.");
					return true;
				}
				
				Events.chatp.remove(p);
				p.sendMessage(Main.prefix + "Вы успешно отменили свое пожертвование");
				return true;
			}
				// "pay" transfers storage cap ("<name>.max"), not bank balance. Both a nickname
				// and an amount are needed, so one or two arguments show the same help text, and
				// the target must be online because it is looked up with getPlayerExact.
				if(args[0].equalsIgnoreCase("pay")){
					if(args.length == 1){
						sender.sendMessage("§f╔");
						sender.sendMessage("§f║ Поделится хранилищем - " + Main.getCode()+"/bank pay [ник] [количество]");
						sender.sendMessage("§f║ Команды можно использовать §cтолько находясь рядом с банкиром!");
						sender.sendMessage("§f╚");
						return true;
					}
					
					if(args.length == 2){
						sender.sendMessage("§f╔");
						sender.sendMessage("§f║ Поделится хранилищем - " + Main.getCode()+"/bank pay [ник] [количество]");
						sender.sendMessage("§f║ Команды можно использовать §cтолько находясь рядом с банкиром!");
						sender.sendMessage("§f╚");
						return true;
					}
					Player o = Bukkit.getPlayerExact(args[1]);
					if(o == null){
						sender.sendMessage(Main.prefix + "Игрок " + args[1] + " должен быть в сети!");
						return true;
					}
					if(!Main.isInteger(args[2])){
						sender.sendMessage(Main.prefix + "Введённое количество должна быть числом!");
						return true;
					}
					// The sender must hold a cap of at least 100000 before any amount is parsed
					// and may not give more than the whole cap, and the receiver's cap plus the
					// amount may not exceed 100000000. Example: a sender with cap 150000 paying
					// 50000 ends at 100000, and the receiver's cap rises by 50000.
					if(Main.data.getInt(p.getName()+".max") < 100000){
						sender.sendMessage(Main.prefix + "Для перевода игроку в вашем хранилище нужно иметь как минимум " + Main.getCode() + "100 000");
						return true;
					}
					int i = Integer.parseInt(args[2]);
					 if(i <= 0){
						 sender.sendMessage(Main.prefix + "Количество должно быть больше нуля!");
						 return true;
					 }
					 if(Main.data.getInt(p.getName()+".max") < i){
						 sender.sendMessage(Main.prefix + "Ваше хранилище меньше, чем " + i);
						 return true;
					 }
					 if((Main.data.getInt(o.getName()+".max") + i) > 100000000){
						 sender.sendMessage(Main.prefix + "Эта транзакция будет превышать превышать максимальный размер хранилища!");
						 return true;
					 }
					 // The sender's cap is lowered and saved before the receiver's cap is raised
					 // and saved.
					 Main.data.set(p.getName()+".max", (Main.data.getInt(p.getName()+".max") - i));
					 Config.save(Main.data, "data.yml");
					 Main.data.set(o.getName()+".max", (Main.data.getInt(o.getName()+".max") + i));
					 Config.save(Main.data, "data.yml");
					 sender.sendMessage(Main.prefix + "Вы поделились " + Main.getCode() + i + " §7хранилища с игроком " + Main.getCode() + o.getName());
				}
				// Withdraw takes no amount: it pays out the whole bank balance through
				// Econom.deposit and then sets the balance to 0. An empty balance is reported and
				// nothing changes.
				if(args[0].equalsIgnoreCase("withdraw")){
					int inte = Main.data.getInt(p.getName()+".balance");
					if(inte == 0){
						sender.sendMessage(Main.prefix + "На вашем депозите ничего нету!");
						return true;
					}
					if(inte == 0.0){
						sender.sendMessage(Main.prefix + "На вашем депозите ничего нету!");
						return true;
					}
					Econom.deposit(p, Main.data.getInt(p.getName()+".balance"));
					Main.data.set(p.getName()+".balance", 0);
					Config.save(Main.data, "data.yml");
					sender.sendMessage(Main.prefix + "Вы успешно вывели все деньги с депозита!"
							);
				
				}
					// Without the setup.point permission the command returns silently with no
					// message.
					if(args[0].equalsIgnoreCase("setpoint")){
						if(!p.hasPermission("setup.point")) return true;
						// The location is written into Main.inst.getConfig() under "location", and
						// Main.config is then saved to config.yml.
						writeLocationToConfig(p.getLocation());
						Config.save(Main.config, "config.yml");
						sender.sendMessage(Main.prefix + "Вы успешно назначили точку!");
					}
					if(args[0].equalsIgnoreCase("titles")){
						if(args.length == 1){
							sender.sendMessage("§f╔");
							sender.sendMessage("§f║ Включить титлы - " + Main.getCode() +"/bank titles on");
							sender.sendMessage("§f║ Выключить титлы - " + Main.getCode() +"/bank titles off");
							sender.sendMessage("§f╚");
							return true;
						}
						// The choice is stored per player as a boolean; any second argument other
						// than on or off changes nothing and sends no message.
						if(args[1].equalsIgnoreCase("on")){
							Main.data.set(p.getName()+".titles", true);
							sender.sendMessage(Main.prefix + "Вы включили титлы!");
							Config.save(Main.data, "data.yml");
							return true;
						}
						if(args[1].equalsIgnoreCase("off")){
							Main.data.set(p.getName()+".titles", false);
							sender.sendMessage(Main.prefix + "Вы выключили титлы!");
							Config.save(Main.data, "data.yml");
							return true;
						}
					}
					
				
			}
		
		return true;
	}
	/**
	 * Parses the "world,x,y,z" form written by writeLocationToConfig. Any exception, such as fewer
	 * than four parts or a non-numeric coordinate, is swallowed and null is returned. An unknown
	 * world name does not throw: Bukkit.getWorld returns null and the Location is built with a
	 * null world.
	 */
	public static Location getLocation(String path) {
		try{
		 String[] locationString = path.split(",");
		 World world = Bukkit.getWorld(locationString[0]);
		 double x = Double.valueOf(locationString[1]).doubleValue();
	     double y = Double.valueOf(locationString[2]).doubleValue();
	     double z = Double.valueOf(locationString[3]).doubleValue();
		 return new Location(world, x, y, z);
		}catch(Exception exception){
		}
		return null;
	}
	/**
	 * Accepts an optional single leading minus followed only by digits that fit in an int's
	 * positive range. A 10-digit value is compared with Integer.MAX_VALUE, so "2147483647" passes
	 * and "2147483648" fails; the minus is stripped before that check, so "-2147483648" also
	 * fails. Strings longer than ten characters after the minus are rejected without parsing, and
	 * an empty string or a lone "-" returns true because the digit loop never runs.
	 */
	public static boolean isInteger(String s) {
	    if(s.startsWith("-")){
	      s = s.substring(1);
	    }
	    if(s.length() > 10){
	      return false;
	    }
	    for(int i = 0; i < s.length(); i++){
	      if(Character.digit(s.charAt(i), 10) < 0) return false;
	    }
	    if(s.length() == 10)
	    {
	      if(Long.parseLong(s) <= 2147483647L) return true;
	      return false;
	    }
	    return true;
	}
	/**
	 * Builds the main 45-slot bank menu on each call, so lore values reflect Main.data at that
	 * moment. Placeholders %balance% and %max% come from the player's keys, and "&" becomes "§"
	 * for colour codes. Items are placed in a set order (background glass, then close buttons,
	 * then the four fixed items), so a fixed item wins over glass or a close button configured for
	 * the same slot.
	 */
	public void Inv(Player p) {
		Inventory inv = Bukkit.createInventory(null, 45, Main.inst.getConfig().getString("gui.name"));
		
		// The glass pane's colour comes from the byte data value read from config; its name is a
		// single space so the pane shows no visible label.
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE,1,(byte) Main.config.getInt("gui.glass_background"));
		ItemMeta backg = item.getItemMeta();
	    backg.setDisplayName(" ");
	    item.setItemMeta(backg);
		
		
		ItemStack item2 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui.items.close1.material")),1,(byte) Main.inst.getConfig().getInt("gui.items.close1.data"));
		ItemMeta meta = item2.getItemMeta();
		meta.setDisplayName(Main.inst.getConfig().getString("gui.items.close1.name"));
		item2.setItemMeta(meta);
		 
		 ItemStack item3 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui.items.deposit.material")),1,(byte) Main.inst.getConfig().getInt("gui.items.deposit.data"));
			ItemMeta meta3 = item3.getItemMeta();
			meta3.setDisplayName(Main.inst.getConfig().getString("gui.items.deposit.name"));
			List<String> lore = new ArrayList<String>();
			for (String s : Main.inst.getConfig().getStringList("gui.items.deposit.lore")) {
				lore.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName()+".balance")))
						.replace("%max%", String.valueOf(Main.data.getInt(p.getName()+".max")))
						.replace("&", "§")
						.replace("%bet%", String.valueOf(Main.data.getInt("server.bet"))));}
			meta3.setLore(lore);	
			item3.setItemMeta(meta3);
			
			ItemStack item4 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui.items.withdraw.material")),1,(byte) Main.inst.getConfig().getInt("gui.items.withdraw.data"));
			ItemMeta meta4 = item4.getItemMeta();
			meta4.setDisplayName(Main.inst.getConfig().getString("gui.items.withdraw.name"));
			List<String> lore2 = new ArrayList<String>();
			for (String s : Main.inst.getConfig().getStringList("gui.items.withdraw.lore")) {
				lore2.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName()+".balance")))
						.replace("%max%", String.valueOf(Main.data.getInt(p.getName()+".max")))
						.replace("&", "§"));}
			meta4.setLore(lore2);	
			item4.setItemMeta(meta4);
			
			
			ItemStack item5 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui.items.storage.material")),1,(byte) Main.inst.getConfig().getInt("gui.items.storage.data"));
			ItemMeta meta5 = item5.getItemMeta();
			meta5.setDisplayName(Main.inst.getConfig().getString("gui.items.storage.name"));
			
			List<String> lore3 = new ArrayList<String>();
			for (String s : Main.inst.getConfig().getStringList("gui.items.storage.lore")) {
				lore3.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName()+".balance")))
						.replace("%max%", String.valueOf(Main.data.getInt(p.getName()+".max")))
						.replace("&", "§"));}
			meta5.setLore(lore3);	
			item5.setItemMeta(meta5);
			
			/**
			 * 
			 * 
			 * Донат на ставку
			 */
			
			
			ItemStack item6 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui.items.donate.material")),1,(byte) Main.inst.getConfig().getInt("gui.items.donate.data"));
			ItemMeta meta6 = item6.getItemMeta();
			meta6.setDisplayName(Main.inst.getConfig().getString("gui.items.donate.name"));
			List<String> lore4 = new ArrayList<String>();
			for (String s : Main.inst.getConfig().getStringList("gui.items.donate.lore")) {
				lore4.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName()+".balance")))
						.replace("%max%", String.valueOf(Main.data.getInt(p.getName()+".max")))
						.replace("&", "§")
						.replace("%bet%", String.valueOf(Main.data.getInt("server.bet")+1))
						.replace("%collected%", String.valueOf(Main.data.getInt("server.amount"))));}
			meta6.setLore(lore4);	
			item6.setItemMeta(meta6);
			
		
				  if(Main.inst.getConfig().getBoolean("gui.glass-enabled")){
					   for(int i : Main.inst.getConfig().getIntegerList("gui.glass-slots")){
						   inv.setItem(i, item);
					   }
				  }
			
			if(Main.inst.getConfig().getBoolean("gui.items.close1.enabled")){
				   for(Integer i : Main.inst.getConfig().getIntegerList("gui.items.close1.slots"))
				   {
					   inv.setItem(i, item2);
				   }
			  }
		
			inv.setItem(Main.inst.getConfig().getInt("gui.items.deposit.slot"), item3);
			inv.setItem(Main.inst.getConfig().getInt("gui.items.withdraw.slot"), item4);
			inv.setItem(Main.inst.getConfig().getInt("gui.items.storage.slot"), item5);
			inv.setItem(Main.inst.getConfig().getInt("gui.items.donate.slot"), item6);
			p.openInventory(inv);
			
		}
	
	/**
	 * Builds a second 45-slot menu with three purchase items, a close button and a back button, in
	 * the same way as Inv. Here the close and back slots are read as a string list and each entry
	 * is parsed with Integer.parseInt, so every entry must be a numeric string, while Inv reads
	 * its slots as an integer list. This method only sets up and opens the view; nothing in it
	 * performs a purchase.
	 */
	public void Inv_buy(Player p) {
		Inventory inv = Bukkit.createInventory(null, 45, Main.inst.getConfig().getString("gui-buy.name"));
		
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE,1,(byte) Main.config.getInt("gui-buy.glass_background"));
		ItemMeta backg = item.getItemMeta();
	    backg.setDisplayName(" ");
	    item.setItemMeta(backg);
		
		
		ItemStack item2 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui-buy.items.close1.material")),1,(byte) Main.inst.getConfig().getInt("gui-buy.items.close1.data"));
		ItemMeta meta = item2.getItemMeta();
		meta.setDisplayName(Main.inst.getConfig().getString("gui-buy.items.close1.name"));
		item2.setItemMeta(meta);
		 
		 ItemStack item3 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui-buy.items.buy1.material")),1,(byte) Main.inst.getConfig().getInt("gui-buy.items.buy1.data"));
			ItemMeta meta3 = item3.getItemMeta();
			meta3.setDisplayName(Main.inst.getConfig().getString("gui-buy.items.buy1.name"));
			List<String> lore = new ArrayList<String>();
			for (String s : Main.inst.getConfig().getStringList("gui-buy.items.buy1.lore")) {
				lore.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName()+".balance")))
						.replace("%max%", String.valueOf(Main.data.getInt(p.getName()+".max")))
						.replace("&", "§"));}
			meta3.setLore(lore);	
			item3.setItemMeta(meta3);
			
			ItemStack item4 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui-buy.items.buy2.material")),1,(byte) Main.inst.getConfig().getInt("gui-buy.items.buy2.data"));
			ItemMeta meta4 = item4.getItemMeta();
			meta4.setDisplayName(Main.inst.getConfig().getString("gui-buy.items.buy2.name"));
			List<String> lore2 = new ArrayList<String>();
			for (String s : Main.inst.getConfig().getStringList("gui-buy.items.buy2.lore")) {
				lore2.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName()+".balance")))
						.replace("%max%", String.valueOf(Main.data.getInt(p.getName()+".max")))
						.replace("&", "§"));}
			meta4.setLore(lore2);	
			item4.setItemMeta(meta4);
			
			
			ItemStack item5 = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui-buy.items.buy3.material")),1,(byte) Main.inst.getConfig().getInt("gui-buy.items.buy3.data"));
			ItemMeta meta5 = item5.getItemMeta();
			meta5.setDisplayName(Main.inst.getConfig().getString("gui-buy.items.buy3.name"));
			
			List<String> lore3 = new ArrayList<String>();
			for (String s : Main.inst.getConfig().getStringList("gui-buy.items.buy3.lore")) {
				lore3.add(s.replace("%balance%", String.valueOf(Main.data.getInt(p.getName()+".balance")))
						.replace("%max%", String.valueOf(Main.data.getInt(p.getName()+".max")))
						.replace("&", "§"));}
			meta5.setLore(lore3);	
			item5.setItemMeta(meta5);
			
			
		
			ItemStack back = new ItemStack(Material.getMaterial(Main.inst.getConfig().getString("gui-buy.items.back1.material")),1,(byte) Main.inst.getConfig().getInt("gui-buy.items.back1.data"));
			ItemMeta metaback = back.getItemMeta();
			metaback.setDisplayName(Main.inst.getConfig().getString("gui-buy.items.back1.name"));
			back.setItemMeta(metaback);
			
		
				  if(Main.inst.getConfig().getBoolean("gui-buy.glass-enabled")){
					   for(int i : Main.inst.getConfig().getIntegerList("gui-buy.glass-slots")){
						   inv.setItem(i, item);
					   }
				  }
			
			if(Main.inst.getConfig().getBoolean("gui-buy.items.close1.enabled")){
				   for(String i : Main.inst.getConfig().getStringList("gui-buy.items.close1.slots"))
				   {
					   inv.setItem(Integer.parseInt(i), item2);
				   }
			  }
			
			if(Main.inst.getConfig().getBoolean("gui-buy.items.back1.enabled")){
				   for(String i : Main.inst.getConfig().getStringList("gui-buy.items.back1.slots"))
				   {
					   inv.setItem(Integer.parseInt(i), back);
				   }
			  }
		
			// Buy items are placed last, so they replace glass, close or back buttons configured
			// for the same slots.
			inv.setItem(Main.inst.getConfig().getInt("gui-buy.items.buy1.slot"), item3);
			inv.setItem(Main.inst.getConfig().getInt("gui-buy.items.buy2.slot"), item4);
			inv.setItem(Main.inst.getConfig().getInt("gui-buy.items.buy3.slot"), item5);
			
			p.openInventory(inv);
			
		}

	/**
	 * Produces the same "world,x,y,z" string that getLocation splits, using Double.toString for
	 * each coordinate, and sets it in memory only; the caller saves the file. Example: a location
	 * at x 10.5, y 64.0, z -3.25 in world "world" becomes "world,10.5,64.0,-3.25".
	 */
	public static void writeLocationToConfig(Location location) {
		String x1 = String.valueOf(location.getX());
		String y1 = String.valueOf(location.getY());
		String z1 = String.valueOf(location.getZ());
		String world1 = location.getWorld().getName();
		String toConfig = String.valueOf(world1) + ","+x1+","+y1+","+z1;
		Main.inst.getConfig().set("location", toConfig);
	}
	/**
	 * Returns at most five names, in descending order of balance. The loop runs over every entry
	 * but adds only the first five; with fewer than five entries all are returned, and an empty
	 * map gives an empty list.
	 */
	public List<String> getTopStats(){
		  List<String> stats = new ArrayList<String>();
		  
		  int id = 1;
		  for(Entry<String, Integer> sortedMap : sortByComparator(top, false).entrySet()){
		  if(id <= 5) stats.add(sortedMap.getKey());
		  
		    
		    id = id + 1;
		  }
		  
		  return stats;
		 }
	/**
	 * Copies the entries into a list, sorts them by value, and copies the result into a
	 * LinkedHashMap so iteration follows the sorted order. order true gives ascending values and
	 * false gives descending; for {a=5, b=9, c=1} with false the result iterates b, a, c.
	 * Collections.sort is stable, so equal values keep the order the source map's iteration gave
	 * them, and for a HashMap that order is not defined.
	 */
	private Map<String, Integer> sortByComparator(Map<String, Integer> unsortMap, final boolean order)
    {

        List<Entry<String, Integer>> list = new LinkedList<Entry<String, Integer>>(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Entry<String, Integer>>()
        {
            public int compare(Entry<String, Integer> o1,
                    Entry<String, Integer> o2)
            {
                if (order)
                {
                    return o1.getValue().compareTo(o2.getValue());
                }
                else
                {
                    return o2.getValue().compareTo(o1.getValue());

                }
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        Map<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
        for (Entry<String, Integer> entry : list)
        {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

}
