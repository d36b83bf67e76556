package ru.teltelio.mBattle;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class StackUtil {

	/**
	 * Makes a player head show the named player's skin. The stack itself is changed and also
	 * returned.
	 */
	public static ItemStack setSkullOwner(ItemStack item, String owner) {
		if (item.getItemMeta() instanceof SkullMeta) {
			SkullMeta meta = (SkullMeta) item.getItemMeta();
			meta.setOwner(owner);
			item.setItemMeta(meta);
		}
		return item;
	}
}
