// Stand-in for the server's inventory: an array of slots, stacks merged up to their stack size.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Stacks sit in a plain array; addItem tops up similar stacks before it fills empty slots, and
 * both addItem and removeItem report, by argument index, what was left over.
 */
public class CraftInventory implements Inventory {
    protected final ItemStack[] items;
    private final InventoryType type;
    private final String title;
    private final InventoryHolder holder;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() { return items.length; }

    @Override
    public String getName() { return title; }

    @Override
    public String getTitle() { return title; }

    @Override
    public InventoryType getType() { return type; }

    @Override
    public InventoryHolder getHolder() { return holder; }

    @Override
    public List<HumanEntity> getViewers() { return viewers; }

    @Override
    /** What is in the slot; a stack a plug-in used up in place (amount 0 or less) is air, as in the game. */
    public ItemStack getItem(int index) {
        if (items[index] != null && items[index].getAmount() <= 0) items[index] = null;
        return items[index];
    }

    /** The slot gets a copy, as in the game: later changes to the given stack leave the slot as it is. */
    @Override
    public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item.clone(); }

    /** The slots addItem may fill, in the order it fills them. */
    protected int storageSize() { return items.length; }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        // A null argument fails here with NullPointerException, where the server's inventory
        // throws IllegalArgumentException.
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            ItemStack item = add[i];
            int amount = item.getAmount();
            for (int s = 0; s < storageSize() && amount > 0; s++) {
                ItemStack here = items[s];
                if (here != null && here.isSimilar(item) && here.getAmount() < here.getMaxStackSize()) {
                    int moved = Math.min(amount, here.getMaxStackSize() - here.getAmount());
                    here.setAmount(here.getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int s = 0; s < storageSize() && amount > 0; s++) {
                if (items[s] == null) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(amount, 64)); // a new stack holds up to the inventory's 64 (potions stay stacked)
                    items[s] = put;
                    amount -= put.getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
        // A null argument throws NullPointerException here, where the server's inventory throws
        // IllegalArgumentException.
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < remove.length; i++) {
            int amount = remove[i].getAmount();
            for (int s = 0; s < items.length && amount > 0; s++) {
                if (items[s] != null && items[s].isSimilar(remove[i])) {
                    int taken = Math.min(amount, items[s].getAmount());
                    amount -= taken;
                    if (taken == items[s].getAmount()) items[s] = null;
                    else items[s].setAmount(items[s].getAmount() - taken);
                }
            }
            if (amount > 0) {
                ItemStack rest = remove[i].clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) contents[i] = getItem(i);
        return contents;
    }

    /** The slots that hold items (a player's 36, without armour and off hand). */
    @Override
    public ItemStack[] getStorageContents() { return Arrays.copyOf(getContents(), storageSize()); }

    @Override
    public void setContents(ItemStack[] contents) {
        // Entries past the inventory's size are ignored here, while the server's inventory throws
        // IllegalArgumentException when given more than its size.
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    @Override
    public boolean contains(Material material) { return first(material) >= 0; }

    @Override
    public boolean contains(Material material, int amount) {
        int found = 0;
        for (ItemStack item : items) if (item != null && item.getType() == material) found += item.getAmount();
        return found >= amount;
    }

    /** At least amount items similar to item, counted over every stack. */
    @Override
    public boolean containsAtLeast(ItemStack item, int amount) {
        int found = 0;
        for (ItemStack here : getContents()) if (here != null && here.isSimilar(item)) found += here.getAmount();
        return found >= amount;
    }

    @Override
    public int first(Material material) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].getType() == material) return i;
        return -1;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (getItem(i) == null) return i;
        return -1;
    }

    @Override
    public void clear(int index) { items[index] = null; }

    @Override
    public void clear() { Arrays.fill(items, null); }

    /** The slots that hold stored items (a player's: not its armour or off hand). */
    @Override
    public void setStorageContents(ItemStack[] contents) {
        // Entries past storageSize() are likewise ignored here rather than rejected as the server
        // does.
        for (int i = 0; i < storageSize(); i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    @Override
    public void remove(Material material) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].getType() == material) items[i] = null;
    }

    @Override
    public void remove(ItemStack item) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].equals(item)) items[i] = null;
    }

    @Override
    public Iterator<ItemStack> iterator() { return Arrays.asList(getContents()).iterator(); }
}
