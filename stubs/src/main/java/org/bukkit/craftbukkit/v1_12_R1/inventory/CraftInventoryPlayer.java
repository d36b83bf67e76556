// Stand-in for the server's player inventory: 36 storage slots, then boots, leggings, chestplate, helmet, off hand.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Arrays;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory, EntityEquipment {
    private int heldSlot;

    public CraftInventoryPlayer(HumanEntity holder) { super(holder, InventoryType.PLAYER, 41, "container.inventory"); }

    @Override
    protected int storageSize() { return 36; }

    @Override
    public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }

    @Override
    public ItemStack[] getArmorContents() { return Arrays.copyOfRange(items, 36, 40); }

    @Override
    public ItemStack getHelmet() { return getItem(39); }

    @Override
    public ItemStack getChestplate() { return getItem(38); }

    @Override
    public ItemStack getLeggings() { return getItem(37); }

    @Override
    public ItemStack getBoots() { return getItem(36); }

    @Override
    public void setHelmet(ItemStack item) { setItem(39, item); }

    @Override
    public void setChestplate(ItemStack item) { setItem(38, item); }

    @Override
    public void setLeggings(ItemStack item) { setItem(37, item); }

    @Override
    public void setBoots(ItemStack item) { setItem(36, item); }

    @Override
    public ItemStack getItemInMainHand() { return getItem(heldSlot) == null ? new ItemStack(org.bukkit.Material.AIR, 0) : items[heldSlot]; }

    @Override
    public void setItemInMainHand(ItemStack item) { setItem(heldSlot, item); }

    @Override
    public ItemStack getItemInOffHand() { return getItem(40) == null ? new ItemStack(org.bukkit.Material.AIR, 0) : items[40]; }

    @Override
    public void setItemInOffHand(ItemStack item) { setItem(40, item); }

    @Override
    public ItemStack[] getStorageContents() { return Arrays.copyOf(items, 36); }

    @Override
    public ItemStack getItemInHand() { return getItemInMainHand(); }

    @Override
    public void setItemInHand(ItemStack item) { setItemInMainHand(item); }

    @Override
    public int getHeldItemSlot() { return heldSlot; }

    /**
     * Any slot is stored without a check in this stub, unlike CraftBukkit, which throws
     * IllegalArgumentException for a slot outside 0 to 8.
     */
    @Override
    public void setHeldItemSlot(int slot) { this.heldSlot = slot; }
}
