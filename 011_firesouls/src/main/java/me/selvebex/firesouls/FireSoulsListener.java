/*
 * Adds configured shaped crafting to the 3x3 workbench. Click and drag handlers work out the grid
 * as it will be after the event, match it through checkCraft and checkStack, keep the match per
 * inventory in results and show it to the client three ticks later. A later result-slot click lets
 * takeResult hand the stored stack over and clear the grid. It also drops configured items when a
 * FIRE-group player dies, subject to the storage cooldown, and blocks gliding on elytra that carry
 * lore.
 */
package me.selvebex.firesouls;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.InventoryCrafting;
import net.minecraft.server.v1_12_R1.PacketPlayOutSetSlot;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.gamer.GamerManager;
import ru.calrovel.structure.gamer.constants.Group;

public class FireSoulsListener implements Listener {

	/**
	 * A null value means the grid matches nothing, so takeResult gives nothing.
	 */
	private final Map<Inventory, ItemStack> results = new HashMap<>();
	private final FireSoulsPlugin plugin;

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Gamer gamer = GamerManager.getGamer(e.getEntity());
		if (gamer.getGroup() != Group.FIRE) {
			return;
		}
		// True only when the period has passed or no row exists, and in both cases it restarts the
		// period.
		if (this.plugin.getStorage().updateTime(e.getEntity())) {
			Location deathLocation = e.getEntity().getLocation();
			for (ItemStack s : this.plugin.getDonateFireDrops()) {
				// clone keeps deathLocation unchanged, since add alters the Location it is called
				// on.
				deathLocation.getWorld().dropItemNaturally(deathLocation.clone().add(0.5, 0.0, 0.5), s);
			}
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void onElytraFly(EntityToggleGlideEvent e) {
		if (e.getEntity() instanceof Player) {
			Player player = (Player) e.getEntity();
			// Armor contents run boots, leggings, chestplate, helmet, so index 2 is the chest
			// slot.
			ItemStack elytraStack = player.getInventory().getArmorContents()[2];
			if (elytraStack != null && elytraStack.getType() == Material.ELYTRA
					&& elytraStack.hasItemMeta() && elytraStack.getItemMeta().hasLore()) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		if (e.getInventory() instanceof CraftingInventory && e.getClickedInventory() == e.getInventory()) {
			ItemStack[] contents = e.getInventory().getStorageContents();
			// Only the workbench (result plus nine grid slots) is handled; the player's 2x2 grid
			// is shorter.
			if (contents.length < 9) {
				return;
			}
			e.getSlot();
			// The event comes before the click is applied, so each branch writes the slot's future
			// stack into contents; index 0 is the result and 1 to 9 the grid, as in e.getSlot().
			if (e.getAction().name().startsWith("PLACE")) {
				ItemStack s = e.getCursor().clone();
				if (e.getAction() == InventoryAction.PLACE_ONE) {
					s.setAmount(1);
				}
				// Placed onto a stack of the same item, the slot holds both.
				if (e.getCurrentItem() != null) {
					s.setAmount(s.getAmount() + e.getCurrentItem().getAmount());
				}
				contents[e.getSlot()] = s;
			} else if (e.getAction().name().startsWith("PICKUP")) {
				ItemStack s = e.getCurrentItem().clone();
				// Amount 0 stands for a slot the click empties.
				if (e.getAction() == InventoryAction.PICKUP_ALL) {
					s.setAmount(0);
				}
				if (e.getAction() == InventoryAction.PICKUP_HALF) {
					// The cursor takes the larger half: 5 items leave 2, 4 items leave 2.
					s.setAmount(s.getAmount() / 2);
				}
				if (e.getAction() == InventoryAction.PICKUP_ONE) {
					s.setAmount(s.getAmount() - 1);
				}
				contents[e.getSlot()] = s;
			} else if (e.getAction().name().startsWith("DROP")) {
				ItemStack s = e.getCurrentItem().clone();
				if (e.getAction() == InventoryAction.DROP_ALL_SLOT) {
					s.setAmount(0);
				}
				if (e.getAction() == InventoryAction.DROP_ONE_SLOT) {
					s.setAmount(s.getAmount() - 1);
				}
				contents[e.getSlot()] = s;
			} else if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
				ItemStack s = e.getCurrentItem().clone();
				s.setAmount(0);
				contents[e.getSlot()] = s;
			} else if (e.getAction() == InventoryAction.HOTBAR_SWAP) {
				ItemStack s = e.getWhoClicked().getInventory().getItem(e.getHotbarButton());
				contents[e.getSlot()] = s;
			} else if (e.getAction() == InventoryAction.CLONE_STACK || e.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD) {
				e.setCancelled(true);
				return;
			} else if (e.getAction() == InventoryAction.NOTHING) {
				// There is no grid change to simulate; takeResult acts only on a result-slot
				// click.
				CraftInventoryCrafting craftingInventory = (CraftInventoryCrafting) e.getInventory();
				takeResult(e);
				return;
			} else if (e.getAction() == InventoryAction.SWAP_WITH_CURSOR) {
				ItemStack s = e.getCursor().clone();
				contents[e.getSlot()] = s;
			} else {
				// Cancelled, but the unchanged grid is still matched below.
				this.plugin.getLogger().warning("Unknown crafting inventory action " + e.getAction().name());
				e.setCancelled(true);
			}
			ItemStack result = checkCraft(contents);
			// Stored even when null, so a grid that stops matching can't yield the old result.
			this.results.put(e.getInventory(), result);
			if (result != null) {
				CraftInventoryCrafting craftingInventory = (CraftInventoryCrafting) e.getInventory();
				craftingInventory.setResult(result);
				if (e.getWhoClicked() instanceof Player) {
					Player player = (Player) e.getWhoClicked();
					EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
					// Runs after the server has handled the click: the container is resent, then
					// slot 0 of the workbench window shows the custom result.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
						entityPlayer.updateInventory(entityPlayer.activeContainer);
						entityPlayer.playerConnection.sendPacket(new PacketPlayOutSetSlot(((InventoryCrafting) craftingInventory.getInventory()).container.windowId, 0, CraftItemStack.asNMSCopy(result)));
					}, 3L);
				}
			}
		}
	}

	private void takeResult(InventoryClickEvent e) {
		// A full inventory (firstEmpty returns -1) or a vanilla recipe match leaves the click to
		// normal handling.
		if (e.getSlot() == 0 && e.getWhoClicked() instanceof Player) {
			CraftInventoryCrafting craftingInventory = (CraftInventoryCrafting) e.getInventory();
			if (craftingInventory.getRecipe() == null) {
				// Custom recipe
				Player player = (Player) e.getWhoClicked();
				int index = player.getInventory().firstEmpty();
				if (index != -1) {
					// remove, not get, so a second click before the grid changes gives nothing.
					ItemStack res = this.results.remove(craftingInventory);
					if (res != null) {
						// Cancelling stops the normal pickup. The grid is emptied now and again 3
						// ticks later, and the item goes into the player's inventory, not onto
						// the cursor.
						e.setCancelled(true);
						EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
						craftingInventory.clear();
						craftingInventory.getMatrixInventory().clear();
						craftingInventory.getResultInventory().clear();
						Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
							craftingInventory.clear();
							craftingInventory.getMatrixInventory().clear();
							craftingInventory.getResultInventory().clear();
							// addItem returns what did not fit, which is dropped at the player.
							for (ItemStack left : player.getInventory().addItem(res.clone()).values()) {
								player.getWorld().dropItemNaturally(player.getLocation(), left);
							}
							// Window -1, slot -1 addresses the client's cursor; the next packet
							// covers result slot 0.
							entityPlayer.playerConnection.sendPacket(new PacketPlayOutSetSlot(-1, -1, net.minecraft.server.v1_12_R1.ItemStack.a));
							entityPlayer.playerConnection.sendPacket(new PacketPlayOutSetSlot(entityPlayer.activeContainer.windowId, 0, net.minecraft.server.v1_12_R1.ItemStack.a));
						}, 3L);
					}
				}
			}
		}
	}

	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		// Without this the map keeps an entry for every closed workbench.
		this.results.remove(e.getInventory());
	}

	@EventHandler
	public void onDrag(InventoryDragEvent e) {
		if (!(e.getInventory() instanceof CraftingInventory)) {
			return;
		}
		ItemStack[] contents = e.getInventory().getStorageContents();
		if (contents.length < 9) {
			return;
		}
		for (Map.Entry<Integer, ItemStack> in : e.getNewItems().entrySet()) {
			// Raw slots below 10 are the workbench's result and grid; higher ones are the player's
			// inventory.
			if (in.getKey() < 10) {
				contents[in.getKey()] = in.getValue();
			}
		}
		ItemStack result = checkCraft(contents);
		this.results.put(e.getInventory(), result);
		// Unlike onClick, only the client is sent the result; the server's result slot is not set.
		if (result != null) {
			CraftInventoryCrafting craftingInventory = (CraftInventoryCrafting) e.getInventory();
			if (e.getWhoClicked() instanceof Player) {
				Player player = (Player) e.getWhoClicked();
				EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
					entityPlayer.updateInventory(entityPlayer.activeContainer);
					entityPlayer.playerConnection.sendPacket(new PacketPlayOutSetSlot(((InventoryCrafting) craftingInventory.getInventory()).container.windowId, 0, CraftItemStack.asNMSCopy(result)));
				}, 3L);
			}
		}
	}

	/**
	 * Returns the result of the first recipe that matches, else null. Per recipe, grid cells 0 to
	 * 8 (contents[i + 1], past the result) are scanned for an anchor matching table[0][0]; from
	 * there table cells are read in row order, and grid cells after the last one must be empty.
	 */
	private ItemStack checkCraft(ItemStack[] contents) {
		for (FireSoulRecipe recipe : plugin.getRecipes()) {
			boolean next = false;
			for (int i = 0; i < 9; i++) {
				int count = 0;
				int x = i % 3;
				ItemStack firstIn = recipe.getItems().get(recipe.getTable()[0][0]);
				ItemStack firstStack = contents[i + 1];
				// From column x, a table w wide fits only if x + w <= 3.
				if (checkStack(firstStack, firstIn) && x + recipe.getTable()[0].length <= 3) {
					count++;
					int offset = 0;
					boolean stop = false;
					for (int yy = 0; yy < recipe.getTable().length && !stop; yy++) {
						for (int xx = 0; xx < recipe.getTable()[yy].length; xx++) {
							if (yy == 0 && xx == 0) {
								continue;
							}
							ItemStack s = recipe.getItems().get(recipe.getTable()[yy][xx]);
							// outside
							if (i + offset + 1 >= 9) {
								break;
							}
							ItemStack s2 = contents[i + 1 + ++offset];
							// On wrapping to a row left of the anchor, skip ahead to the anchor's
							// column. A 2x2 table anchored at i=4 (column 1) reads grid 5, then
							// lands on grid 6 (column 0) and moves to 7, then reads 8.
							int x2 = (i + offset) % 3;
							if (x2 < x) {
								offset += x - x2;
								s2 = contents[i + 1 + offset];
							}
							if (!checkStack(s2, s)) {
								stop = true;
								break;
							}
							count++;
							// count began at 1 for the anchor, so this means every table cell
							// matched.
							if (count == recipe.getSize()) {
								boolean warn = false;
								while (i + 1 + ++offset <= 9) {
									ItemStack remaining = contents[i + 1 + offset];
									if (remaining != null && remaining.getType() != Material.AIR) {
										warn = true;
										break;
									}
								}
								if (warn) {
									break;
								}
								return recipe.getResult();
							}
						}
					}
					next = true;
					break;
				}
				// Reached when cell i was not an anchor: an occupied cell here, with a non-air
				// first ingredient, ends this recipe.
				if (firstIn.getType() != Material.AIR && firstStack != null && firstStack.getType() != Material.AIR
						&& firstStack.getAmount() > 0 || next) {
					break;
				}
			}
		}
		return null;
	}

	/**
	 * An empty cell (null or AIR) matches an AIR ingredient, and two nulls match. With meta on
	 * both, amount, material data and lore must be equal and present; otherwise only material data
	 * is compared, and only for an ingredient without meta, so any amount of a plain item matches.
	 * A stack against an unmapped character warns and fails.
	 */
	private boolean checkStack(ItemStack stack, ItemStack ingredient) {
		if (stack == null && ingredient == null) {
			return true;
		}
		if (stack == null && ingredient.getType() == Material.AIR) {
			return true;
		}
        if (stack != null && ingredient == null) {
            System.out.println("WARN " + stack);
		}
		if (stack != null && ingredient != null) {
			if (stack.getType() == Material.AIR && ingredient.getType() == Material.AIR) {
				return true;
			}
			if (stack.hasItemMeta() && ingredient.hasItemMeta()) {
				ItemMeta stackMeta = stack.getItemMeta();
				ItemMeta ingredientMeta = ingredient.getItemMeta();
				if (stack.getAmount() == ingredient.getAmount() && stack.getData().equals(ingredient.getData()) && stackMeta.hasLore() && ingredientMeta.hasLore() && stackMeta.getLore().equals(ingredientMeta.getLore())) {
					return true;
				}
			} else {
				if (!ingredient.hasItemMeta() && stack.getData().equals(ingredient.getData())) {
					return true;
				}
			}
		}
		return false;
	}

	public FireSoulsListener(FireSoulsPlugin plugin) {
		super();
		this.plugin = plugin;
	}
}
