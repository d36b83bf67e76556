/*
 * A menu where a player puts potions into configured input slots and sees, in the output slot, one
 * stack holding their combined amount. Clicking the output takes a configured price through the
 * economy and gives the merged stack. The constructor builds the layout from the main_menu config
 * section and opens it. The click handler guards slots and handles the purchase, and the
 * post-click handler recomputes the preview once a click has moved items. Closing the menu returns
 * whatever is still in the input slots.
 */
package me.selvebex.firestackpotions;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.selvebex.firecommon.menu.MenuItemMeta;
import me.selvebex.firecommon.menu.MenuParseUtil;
import me.selvebex.firestackpotions.messages.EnumMessages;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryPostClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffectType;

import ru.calrovel.api.inventory.GItem;
import ru.calrovel.api.inventory.action.ClickAction;

public class FireStackPotionsMenu extends FireInventoryHolder implements IPluginAccess {

    private Player player;
    private List<Integer> potionSlots = new ArrayList<>();
    /**
     * -1 means no output item is configured; only the first configured output key is used.
     */
    private int outputIndex = -1;

    public FireStackPotionsMenu(Player player) {
        this.player = player;
        ConfigurationSection mainMenuSection = plugin().getConfig().getConfigurationSection("main_menu");
        // The scheme lines are joined into one string with one character per slot, so its length
        // is the inventory size. For example, two lines of nine characters give an 18-slot
        // inventory, and Bukkit expects a multiple of nine.
        MenuScheme menuScheme = new MenuScheme(String.join("", mainMenuSection.getStringList("scheme")));
        String inventoryTitle = plugin().getMessages().getString(EnumMessages.MAIN_MENU, "inventory-title");
        inventory = Bukkit.createInventory(this, menuScheme.length(), inventoryTitle);
        items = new GItem[menuScheme.length()];
        ConfigurationSection items = mainMenuSection.getConfigurationSection("items");
        // The first character of each item key marks the scheme positions that item fills.
        for (String itemKey : items.getKeys(false)) {
            MenuItemMeta menuItemMeta = MenuParseUtil.parseMenuItem(items.getString(itemKey), mainMenuSection);
            GItem item = null;
            // Items with a "plugin" action become input or output slots and get no GItem, so those
            // slots start empty. Items with other actions make the player chat their commands when
            // clicked. Items with no actions are plain decoration.
            if (menuItemMeta.getActions().size() > 0) {
                boolean pluginItem = false;
                for (Map.Entry<String, String> action : menuItemMeta.getActions().entrySet()) {
                    switch (action.getKey()) {
                        case "plugin": {
                            if (action.getValue().equalsIgnoreCase("input")) {
                                // Only one input key may be defined; a second one makes the
                                // constructor throw IllegalStateException.
                                Preconditions.checkState(potionSlots.isEmpty(), "Cannot define two different input");
                                List<Integer> slots = menuScheme.scan(itemKey.charAt(0));
                                potionSlots.addAll(slots);
                            } else if (action.getValue().equalsIgnoreCase("output")) {
                                if (outputIndex == -1) {
                                    List<Integer> slots = menuScheme.scan(itemKey.charAt(0));
                                    // Only the first scheme position of the output character
                                    // becomes the output slot.
                                    outputIndex = slots.get(0);
                                }
                            }
                            pluginItem = true;
                            break;
                        }
                    }
                }
                if (!pluginItem) {
                    item = new GItem(menuItemMeta.getItemStack(), new ClickAction() {
                        @Override
                        public void onClick(Player player, ClickType clickType, int index) {
                            menuItemMeta.getCommands().forEach(player::chat);
                        }
                    });
                }
            } else {
                item = new GItem(menuItemMeta.getItemStack());
            }
            if (item != null) {
                menuScheme.fill(this, itemKey.charAt(0), item);
            }
        }
        // The inventory opens only after every configured slot has been filled.
        player.openInventory(inventory);
        plugin().getMessages().getCustomMessage(EnumMessages.MAIN_MENU, "open").send(player);
    }

    /**
     * Runs after the click has been applied, so the preview reflects the items as they now lie.
     */
    @Override
    public void onClick(InventoryPostClickEvent e, boolean upper) {
        calculateResult();
    }

    @Override
    public void onClick(InventoryClickEvent e, boolean upper) {
        // Double clicks are cancelled in both inventories, which stops matching items from being
        // gathered onto the cursor from the menu slots.
        if (e.getClick() == ClickType.DOUBLE_CLICK) {
            e.setCancelled(true);
            return;
        }
        if (upper) {
            // A configured item runs its click action: its commands, chatted by the player.
            if (items[e.getSlot()] != null && items[e.getSlot()].getClickAction() != null) {
                items[e.getSlot()].getClickAction().onClick(player, e.getClick(), e.getSlot());
            }
            // Clicking an empty output slot does nothing.
            if (e.getSlot() == outputIndex) {
                if (inventory.getItem(e.getSlot()) == null || inventory.getItem(e.getSlot()).getType() == Material.AIR) {
                    e.setCancelled(true);
                    return;
                }
                // The balance is cut to an int before the comparison, and a price of 0 always
                // passes. For example, a balance of 4999.9 becomes 4999, which is short of the
                // default price of 5000.
                int balance = (int) plugin().getEconomy().getBalance(player);
                int price = plugin().getConfig().getInt("price", 5000);
                if (price == 0 || balance >= price) {
                    plugin().getEconomy().withdrawPlayer(player, price);
                    ItemStack output = inventory.getItem(outputIndex);
                    if (output != null) {
                        // The preview is cloned before the slots are cleared. Every input slot is
                        // emptied, so the whole input is used up for the one merged stack.
                        ItemStack result = output.clone();
                        inventory.setItem(outputIndex, null);
                        for (int i = 0; i < potionSlots.size(); i++) {
                            int slot = potionSlots.get(i);
                            ItemStack s = inventory.getItem(slot);
                            if (s != null) {
                                inventory.setItem(slot, null);
                            }
                        }
                        addItemOrDrop(result);
                        plugin().getMessages().getCustomMessage(EnumMessages.MAIN_MENU, "success").send(player);
                    }
                } else {
                    plugin().getMessages().getCustomMessage(EnumMessages.MAIN_MENU, "not-enough-money").send(player);
                }
            }
            // Every click on a top slot other than an input slot is cancelled, including the
            // output. The output item never reaches the cursor; the player gets it through
            // addItemOrDrop instead.
            if (!potionSlots.contains(e.getSlot())) {
                e.setCancelled(true);
                return;
            }
        } else {
            // In the player's own inventory, a click goes through only if the clicked item or the
            // cursor is a potion.
            if (!canPlaceItemStack(e.getCurrentItem()) && !canPlaceItemStack(e.getCursor())) {
                e.setCancelled(true);
                return;
            }
            // Shift-clicks are handled here: a potion moves into the first empty input slot and
            // its source slot is cleared. The event is always cancelled so vanilla does not move
            // the item too. If no input slot is free, nothing moves.
            if (e.getClick().isShiftClick()) {
                int slot = getFirstEmptySlotForPotionItemStack();
                if (slot != -1 && canPlaceItemStack(e.getCurrentItem())) {
                    inventory.setItem(slot, e.getCurrentItem().clone());
                    e.setCurrentItem(new ItemStack(Material.AIR));
                    calculateResult();
                }
                e.setCancelled(true);
            }
        }
    }

    /**
     * Items left in the input slots go back to the player; the slots themselves are not cleared
     * here.
     */
    @Override
    public void onClose() {
        for (int i = 0; i < potionSlots.size(); i++) {
            int slot = potionSlots.get(i);
            ItemStack s = inventory.getItem(slot);
            if (s != null) {
                addItemOrDrop(s);
            }
        }
    }

    /**
     * Only a null slot counts as empty. Returns -1 when every input slot is taken.
     */
    private int getFirstEmptySlotForPotionItemStack() {
        for (int i = 0; i < potionSlots.size(); i++) {
            int slot = potionSlots.get(i);
            if (inventory.getItem(slot) == null)
                return slot;
        }
        return -1;
    }

    private boolean canPlaceItemStack(ItemStack s) {
        if (s != null) {
            // Any material whose name contains POTION passes, such as POTION, SPLASH_POTION and
            // LINGERING_POTION.
            if (s.getType().name().contains("POTION")) {
                return true;
            }
        }
        return false;
    }

    private void addItemOrDrop(ItemStack stack) {
        // firstEmpty looks only for a fully free slot; if there is none, the stack is dropped at
        // the player's location.
        if (player.getInventory().firstEmpty() != -1) {
            player.getInventory().addItem(stack);
        } else {
            player.getWorld().dropItemNaturally(player.getLocation(), stack);
        }
    }

    /**
     * Walks the input slots in order and takes the first non-empty stack as the reference. Each
     * later stack must be similar to it and share its base effect, or the amount resets to 0 and
     * the preview clears. A reference with custom effects also gives 0. Output appears only when
     * the total is larger than the reference's own amount: two slots holding 1 potion each give a
     * stack of 2, while a single slot gives nothing.
     */
    private void calculateResult() {
        ItemStack stack = null;
        PotionEffectType effectType = null;
        int amount = 0;
        for (int i = 0; i < potionSlots.size(); i++) {
            int slot = potionSlots.get(i);
            ItemStack s = inventory.getItem(slot);
            if (s != null && s.getType() != Material.AIR) {
                if (stack == null) {
                    stack = s;
                    if (stack.hasItemMeta() && stack.getItemMeta() instanceof PotionMeta) {
                        if (((PotionMeta) stack.getItemMeta()).hasCustomEffects()) {
                            amount = 0;
                            break;
                        }
                        effectType = ((PotionMeta) stack.getItemMeta()).getBasePotionData().getType().getEffectType();
                    }
                    amount += s.getAmount();
                } else {
                    if (!stack.isSimilar(s)) {
                        amount = 0;
                        break;
                    } else {
                        if (effectType != null) {
                            if (s.hasItemMeta() && s.getItemMeta() instanceof PotionMeta) {
                                if (!((PotionMeta) s.getItemMeta()).getBasePotionData().getType().getEffectType().getName().equals(effectType.getName()) || ((PotionMeta) s.getItemMeta()).hasCustomEffects()) {
                                    amount = 0;
                                    break;
                                }
                            }
                        }
                    }
                    amount += s.getAmount();
                }
            }
        }

        ItemStack output = null;
        if (stack != null)
            if (amount > stack.getAmount()) {
                output = stack.clone();
                output.setAmount(amount);
            }

        ItemStack output2 = output;
        // The output slot is set in a task scheduled on the main thread, so the change lands after
        // the current event handling has finished.
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin(), () -> {
            inventory.setItem(outputIndex, output2);
        });
    }

}
