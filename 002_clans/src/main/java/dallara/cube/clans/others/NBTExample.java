/*
 * Gives a player head the skin of the named player by setting its skull owner, changing and
 * returning the same stack.
 */
package dallara.cube.clans.others;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class NBTExample {

	/** The head, now wearing that player's skin. */
	public static ItemStack setSkullSkin(ItemStack head, String player) {
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		meta.setOwner(player);
		head.setItemMeta(meta);
		return head;
	}
}
