/*
 * Runs one player's crafting menu for one villager type. open builds a six-row inventory from a
 * layout template, restores saved deposits into the nine recipe slots and wires each slot to
 * place. Left clicks pull matching items from the player's storage into a slot and right clicks
 * hand a deposit back; the deposits are then saved and the hint lists what is still missing. When
 * every slot holds its full recipe amount, checkUnlocked unlocks the villager.
 */
package me.selvebex.firevillagers.types.menu;

import java.util.ArrayList;
import java.util.List;

import me.selvebex.firevillagers.FireVillager;
import me.selvebex.firevillagers.interfaces.IPluginAccess;
import me.selvebex.firevillagers.types.AbstractVillagerType;
import me.selvebex.firevillagers.utils.ChatUtil;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.builders.item.ItemBuilder;
import ru.calrovel.api.inventory.GItem;
import ru.calrovel.api.inventory.type.GInventory;

public class VillagerTypeCraftMenu
implements IPluginAccess {
    private final Player player;
    private final FireVillager fireVillager;
    private final AbstractVillagerType villagerType;
    /**
     * Deposits by recipe index, null where nothing is placed; this array is what gets saved and
     * what checkUnlocked counts.
     */
    private final ItemStack[] items = new ItemStack[9];
    private GInventory inventory;
    private int hintItemIndex;
    private int resultItemIndex;
    /**
     * Tracks whether unlock has already fired, so a complete grid does not trigger it again while
     * the flag stays set.
     */
    private boolean hasResult;
    private static final GItem G_EMPTY = new GItem(new ItemStack(Material.AIR));

    public void open() {
        ConfigurationSection sect = this.plugin().getConfig().getConfigurationSection("craft-menu-titles");
        // The title comes from craft-menu-titles.<name>, falling back to the type name, with &
        // colour codes translated.
        this.inventory = GalaxyAPI.getInventoryAPI().createInventory(ChatColor.translateAlternateColorCodes('&', sect.getString(this.villagerType.getName(), this.villagerType.getName())), 6);
        CraftMenuScheme scheme = new CraftMenuScheme("RRROOORRRRRO123ORRROO456OORRRO789ORRRRROOORRRRRRRXRRRR");
        GItem red = new GItem(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)14));
        GItem orange = new GItem(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)1));
        scheme.fill(this.inventory, 'R', red);
        scheme.fill(this.inventory, 'O', orange);
        // Earlier deposits for this player and type; a null array or null or AIR entries leave
        // that slot showing the recipe item.
        ItemStack[] stacksCopy = this.data().loadVillagerCraft(this.player, this.villagerType.getName());
        for (int i = 0; i < 9; ++i) {
            int craftIndex = i;
            // Turns index 0..8 into the template digit '1'..'9'; e.g. index 4 gives '5', which the
            // template puts at slot 22.
            char slotChar = (i + 1 + "").charAt(0);
            GItem gItem;
            // Empty slots show the recipe stack at amount one; filled ones show the saved stack
            // with its marker enchantment.
            if (stacksCopy == null || stacksCopy[i] == null || stacksCopy[i].getType() == Material.AIR) {
                gItem = new GItem(this.defaultItem(this.villagerType.getRecipe()[craftIndex]), (clicker, clickType, slotIndex) -> this.place(this.player, craftIndex, slotIndex, clickType));
            } else {
                this.items[i] = stacksCopy[i];
                gItem = new GItem(this.placedItem(stacksCopy[i]), (clicker, clickType, slotIndex) -> this.place(this.player, craftIndex, slotIndex, clickType));
            }
            scheme.fill(this.inventory, slotChar, gItem);
        }
        this.hintItemIndex = scheme.index('X');
        this.updateHint();
        this.checkUnlocked();
        this.inventory.openInventory(this.player);
    }

    private ItemStack defaultItem(ItemStack itemStack) {
        ItemStack copy = itemStack.clone();
        copy.setAmount(1);
        return copy;
    }

    /**
     * Adds Silk Touch as an unsafe enchantment to a copy, giving placed stacks an enchantment
     * glint without changing the stored deposit.
     */
    private ItemStack placedItem(ItemStack recipeItem) {
        ItemStack copy = recipeItem.clone();
        copy.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
        return copy;
    }

    /**
     * Handles a click on recipe slot craftIndex shown at inventoryIndex; clicks that are neither
     * left nor right do nothing.
     */
    private void place(Player player, int craftIndex, int inventoryIndex, ClickType clickType) {
        ItemStack requiredItem = this.villagerType.getRecipe()[craftIndex];
        if (clickType.isLeftClick()) {
            ItemStack[] contents = player.getInventory().getStorageContents();
            for (int i = 0; i < contents.length; ++i) {
                int j;
                ItemStack content = contents[i];
                if (content == null || content.getType() == Material.AIR) continue;
                int left = 0;
                if (this.items[craftIndex] != null) {
                    left += this.items[craftIndex].getAmount();
                }
                // Still needed is the recipe amount minus what is already deposited; e.g. 64
                // required with 20 placed leaves 44, and a full slot gives zero.
                int amount = requiredItem.getAmount() - left;
                if (amount <= 0) continue;
                List<Integer> stacks = new ArrayList<>();
                for (j = 0; j < contents.length; ++j) {
                    ItemStack contentJ = contents[j];
                    // isSimilar compares type, data and meta but not amount, so only items
                    // matching the recipe stack count.
                    if (contentJ == null || contentJ.getType() == Material.AIR || !contentJ.isSimilar(requiredItem)) continue;
                    // A stack that covers the remainder is shrunk and ends the scan; e.g. needing
                    // 14 from a stack of 64 leaves 50. Smaller stacks count whole and are queued
                    // for removal.
                    if (amount - contentJ.getAmount() <= 0) {
                        contentJ.setAmount(contentJ.getAmount() - amount);
                        amount = 0;
                        break;
                    }
                    amount -= contentJ.getAmount();
                    stacks.add(j);
                }
                // No matching item exists, so nothing is placed, though the deposits are still
                // saved below.
                if (stacks.isEmpty() && amount != 0) break;
                ItemStack itemCraft;
                if (!stacks.isEmpty()) {
                    // What was placed before and all that was taken now, the part of a last
                    // stack too: e.g. 20 placed and a stack of 10 give 30.
                    itemCraft = requiredItem.clone();
                    itemCraft.setAmount(requiredItem.getAmount() - amount);
                } else {
                    itemCraft = requiredItem;
                }
                this.syncPlace(craftIndex, itemCraft, inventoryIndex);
                for (j = 0; j < stacks.size(); ++j) {
                    contents[stacks.get(j)] = null;
                }
                player.getInventory().setStorageContents(contents);
                break;
            }
            this.data().saveVillagerCraft(player, this.villagerType.getName(), this.items);
            return;
        }
        if (clickType.isRightClick() && this.items[craftIndex] != null) {
            // addItem returns what did not fit, which is dropped at the player's location so
            // nothing is lost.
            for (ItemStack leftover : player.getInventory().addItem(new ItemStack[]{this.items[craftIndex].clone()}).values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), leftover);
            }
            this.items[craftIndex] = null;
            long millis = System.currentTimeMillis();
            // The replacement handler ignores clicks within 100 ms of its creation.
            this.inventory.setItem(inventoryIndex, new GItem(this.defaultItem(requiredItem), (clicker, _clickType, slotIndex) -> {
                if (System.currentTimeMillis() - millis > 100L) {
                    this.place(player, craftIndex, slotIndex, _clickType);
                }
            }));
            this.updateHint();
            this.data().saveVillagerCraft(player, this.villagerType.getName(), this.items);
        }
    }

    private void checkUnlocked() {
        int unlockedCount = 0;
        for (int i = 0; i < this.items.length; ++i) {
            // A slot counts only when its amount equals the recipe amount; a partial 50 of 64 does
            // not.
            if (this.items[i] == null || this.items[i].getAmount() != this.villagerType.getRecipe()[i].getAmount()) continue;
            ++unlockedCount;
        }
        if (unlockedCount == 9 && !this.hasResult) {
            this.fireVillager.unlock();
            this.hasResult = true;
            return;
        }
        // When hasResult is set, any call that does not fire unlock clears resultItemIndex and
        // resets the flag, even with all nine slots full.
        if (this.hasResult) {
            this.inventory.setItem(this.resultItemIndex, G_EMPTY);
            this.hasResult = false;
        }
    }

    private void syncPlace(int craftIndex, ItemStack requiredItem, int inventoryIndex) {
        this.items[craftIndex] = requiredItem;
        long millis = System.currentTimeMillis();
        this.inventory.setItem(inventoryIndex, new GItem(this.placedItem(requiredItem), (clicker, clickType, slotIndex) -> {
            if (System.currentTimeMillis() - millis > 100L) {
                this.place(this.player, craftIndex, slotIndex, clickType);
            }
        }));
        this.updateHint();
        this.checkUnlocked();
    }

    /**
     * Builds an EMPTY_MAP whose lore lists every slot not yet equal to its recipe stack; equals
     * includes the amount, so a partial deposit is still listed with the full recipe amount.
     */
    private ItemStack getCraftHint() {
        ConfigurationSection crafts = this.plugin().getConfig().getConfigurationSection("crafts");
        ItemBuilder itemBuilder = ItemBuilder.newBuilder(Material.EMPTY_MAP);
        itemBuilder.setName(ChatUtil.translate(crafts.getString("hint-item-name", "hint-item-name")));
        for (int i = 0; i < this.items.length; ++i) {
            ItemStack recipeItem = this.villagerType.getRecipe()[i];
            if (this.items[i] != null && recipeItem.equals(this.items[i])) continue;
            Material material = recipeItem.getType();
            String materialKey = material.name().toLowerCase();
            // Names come from crafts.material-names by lower-cased material name, e.g. NAME_TAG
            // looks up name_tag, else the item's localized display name.
            String materialName = crafts.getConfigurationSection("material-names").getString(materialKey, new ItemStack(material).getI18NDisplayName());
            String materialNameFormat = crafts.getString("material-name-format");
            // e.g. the format '%amount x %material' with material name N and amount 8 gives '8 x
            // N'.
            String message = materialNameFormat.replace("%material", materialName).replace("%amount", String.valueOf(recipeItem.getAmount()));
            itemBuilder.addLore(ChatUtil.translate(message));
        }
        return itemBuilder.create();
    }

    private void updateHint() {
        this.inventory.setItem(this.hintItemIndex, new GItem(this.getCraftHint()));
    }

    public VillagerTypeCraftMenu(Player player, FireVillager fireVillager, AbstractVillagerType villagerType) {
        this.player = player;
        this.fireVillager = fireVillager;
        this.villagerType = villagerType;
    }
}
