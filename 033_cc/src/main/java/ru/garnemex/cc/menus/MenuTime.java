/*
 * Countdown inventory shown before the trading menu opens. The constructor takes the start value
 * from reseller.open, opens the inventory, sets the running flag, and starts a task that ticks
 * once a second. It then registers the countdown in Main.timemenus. When the count reaches zero
 * the task opens a Menu for the player.
 */
package ru.garnemex.cc.menus;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

import ru.garnemex.cc.main.Main;
import ru.garnemex.cc.tools.Utils;

public class MenuTime
{
	private Player player;
	private Inventory inventory;
	private Integer time;
	/**
	 * Running flag; cleared by the listener on quit, kick or close so the task cancels itself.
	 */
	private Boolean bo;
	public MenuTime(Player player)
	{
		setPlayer(player);
		setTime(Utils.getInt("reseller.open"));
		open();
		// Set before update starts the task, which cancels on its first run if this flag is false.
		setBo(true);
		update();
		Main.timemenus.put(player, this);
	}

	public void open()
	{
		setInventory(Bukkit.createInventory(getPlayer(), 27, Utils.format(Utils.getString("reseller.title"))));
		getPlayer().openInventory(getInventory());
	}

	public void update()
	{
		// Runs every 20 ticks, one second, starting on a later tick, after the constructor has put
		// the player into Main.timemenus.
		new BukkitRunnable()
		{
			@Override
			public void run()
			{
				if (!Main.timemenus.containsKey(getPlayer()))
				{
					cancel();
					return;
				}
				if (!getBo())
				{
					cancel();
					return;
				}
				ItemStack stack = new ItemStack(Material.CLOCK);
				// The clock's stack size mirrors the seconds left; with reseller.open at 3 it
				// shows 3, 2, 1, then the menu opens.
				stack.setAmount(getTime());
				ItemMeta meta = stack.getItemMeta();
				meta.setDisplayName(Utils.format("&fОткрытие: &e" + getTime() + "&f сек."));
				stack.setItemMeta(meta);
				getInventory().setItem(13, stack);
				setTime(getTime() - 1);
				if (time == 0)
				{
					cancel();
					// Opening the trading menu closes this inventory, so the close handler has
					// usually removed the entry already; the next line only handles the case where
					// it has not.
					new Menu(getPlayer());
					if (Main.timemenus.containsKey(getPlayer())) Main.timemenus.remove(getPlayer());
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 20);
	}
	
	public void setBo(Boolean bo)
	{
		this.bo = bo;
	}

	public Boolean getBo()
	{
		return bo;
	}

	public void setTime(Integer time)
	{
		this.time = time;
	}

	public Integer getTime()
	{
		return time;
	}

	public void setInventory(Inventory inventory)
	{
		this.inventory = inventory;
	}

	public Inventory getInventory()
	{
		return inventory;
	}

	public void setPlayer(Player player)
	{
		this.player = player;
	}

	public Player getPlayer()
	{
		return player;
	}
}
