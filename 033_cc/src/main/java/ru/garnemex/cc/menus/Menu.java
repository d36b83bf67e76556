/*
 * Trading inventory of 27 slots that shows the current reseller's goods to one player. The
 * constructor binds the menu to Main.reseller, then opens the inventory, then registers it in
 * Main.menus. The listener's click handler reads the reseller back from this map entry. After each
 * sale it calls update on every registered menu.
 */
package ru.garnemex.cc.menus;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.garnemex.cc.main.Main;
import ru.garnemex.cc.reseller.Item;
import ru.garnemex.cc.reseller.Reseller;
import ru.garnemex.cc.tools.Utils;

public class Menu
{
	private Player player;
	private Inventory inventory;
	private Reseller reseller;
	public Menu(Player player)
	{
		setPlayer(player);
		// Set before open because open calls update, which reads the reseller's list.
		setReseller(Main.reseller);
		open();
		// Registered after open: opening replaces the player's countdown inventory, and the close
		// event that fires then clears this player's map entries.
		Main.menus.put(getPlayer(), this);
	}
	
	public void open()
	{
		setInventory(Bukkit.createInventory(getPlayer(), 27, Utils.format(Utils.getString("reseller.title"))));
		getPlayer().openInventory(getInventory());
		update();
	}
	
	public void update()
	{
		// Goods fill slots from 10 upward, the range the click handler maps back to list indexes.
		int inner = 10;
		for (Item item : reseller.getList())
		{
			// The stack size shows how many items must be handed in.
			ItemStack stack = new ItemStack(item.getMaterial(), item.getAmont());
			ItemMeta meta = stack.getItemMeta();
			meta.setDisplayName(Utils.format("&f" + item.getName() + " x " + item.getAmont()));
			List<String> list = new ArrayList<String>();
			list.add(Utils.format("&f"));
			list.add(Utils.format("&fСдайте: &e" + item.getAmont() + "&f шт."));
			list.add(Utils.format("&fНаграда: &e" + item.getSell() + "&f монет."));
			list.add(Utils.format("&f"));
			list.add(Utils.format("&fС каждой сдачей награда понижается на &e20%&f."));
			list.add(Utils.format("&fКликай &eПКМ&f/&eЛКМ&f, для сдачи товара."));
			list.add(Utils.format("&f"));
			meta.setLore(list);
			stack.setItemMeta(meta);
			getInventory().setItem(inner, stack);
			++inner;
		}
	}
	
	public void close()
	{
		getPlayer().closeInventory();
	}
	
	public void setReseller(Reseller reseller)
	{
		this.reseller = reseller;
	}
	
	public Reseller getReseller()
	{
		return reseller;
	}
	
	public void setInventory(Inventory inventory)
	{
		this.inventory = inventory;
	}
	
	public void setPlayer(Player player)
	{
		this.player = player;
	}
	
	public Inventory getInventory()
	{
		return inventory;
	}
	
	public Player getPlayer()
	{
		return player;
	}
}
