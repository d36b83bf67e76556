/*
 * Toggles whether a named online player is held for checking, and opens a head-item GUI for them.
 * The sender, target and existing state decide the outcome: no argument shows usage, and an
 * unknown or offline name gets the noplayer message. Naming yourself is refused. A target not yet
 * in EventListener.frozen is added and shown the GUI, while a target already in it is removed. The
 * GUI inventory for each player is kept in EventListener.holders and reused on later checks.
 */
package ua.tellarel.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

import ua.tellarel.Main;
import ua.tellarel.listeners.EventListener;
import ua.tellarel.utils.Utils;

public class CommandCheck implements CommandExecutor {
	public static Main instance = Main.getInstance();

	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

		// Here & is turned into § before Utils.s, unlike the other messages, which replace it
		// afterwards.
		if (args.length == 0) {
			s.sendMessage(Utils.s(instance.getConfig().getString("settings.check.messages.check_usage").replace("&", "§")));
			return true;
		}

		Player target = Bukkit.getServer().getPlayer(args[0]);

		if(target == null) {
			s.sendMessage(Utils.s(instance.getConfig().getString("messages.noplayer").replace("{player}", args[0])));
			return true;
		}
		// Names are compared case-insensitively, so a player cannot check themself by typing their
		// name in other casing.
		if(target.getName().equalsIgnoreCase(s.getName())) {
			s.sendMessage(Utils.s(instance.getConfig().getString("settings.check.messages.myself").replace("{player}", target.getName()).replace("&", "§")));
			return true;
		}
		// frozen is keyed by player name, so removing the entry is the whole uncheck. No GUI is
		// closed here.
		if (EventListener.frozen.contains(target.getName())) {
			EventListener.frozen.remove(target.getName());
			s.sendMessage(Utils.s(instance.getConfig().getString("settings.check.messages.uncheck_admin").replace("{player}", target.getName()).replace("&", "§")));
			return true;
		} else {
			EventListener.frozen.add(target.getName());
			commandProcessGUI(target);
			s.sendMessage(Utils.s(instance.getConfig().getString("settings.check.messages.check_completed_admin").replace("{player}", target.getName()).replace("&", "§")));
			return true;
		}
	}

	/**
	 * Builds or reuses the target's 27-slot (three-row) inventory, puts their own head in slot 4,
	 * the middle of the top row, and opens it for them.
	 */
	public static void commandProcessGUI(Player p) {

		Inventory gui = EventListener.holders.get(p);

		// The title is read from config only when the inventory is first created, so a reloaded
		// gui-name does not change an inventory already cached for that player.
		if (gui == null) {
			gui = Bukkit.createInventory((InventoryHolder) null, 27, Utils.s(instance.getConfig().getString("settings.check.gui-name")));
			EventListener.holders.put(p, gui);
		}

		// Durability 3 on SKULL_ITEM selects the player-head variant, which is what lets the
		// SkullMeta owner show the target's skin.
		ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
		SkullMeta meta = (SkullMeta)item.getItemMeta();
		meta.setOwningPlayer(p);
		meta.setDisplayName(Utils.s(instance.getConfig().getString("settings.check.item.name")));
		List<String> lore = new ArrayList<String>();
		// Each configured lore line is colour-translated separately. An empty or missing list
		// gives an item with no lore.
		for (String str : instance.getConfig().getStringList("settings.check.item.lores")) {
			lore.add(Utils.s(str));
		}
		meta.setLore(lore);
		item.setItemMeta(meta);
		gui.setItem(4, item);
		p.openInventory(gui);
	}
}
