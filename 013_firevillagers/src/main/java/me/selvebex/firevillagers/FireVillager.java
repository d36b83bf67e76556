/*
 * Runs one player's personal villager: its level, active task state and purchase list, plus the
 * chest menus built from the "main_menu" and "level_menu" config sections. openMenu lazily builds
 * the main menu, whose level items open either the task menu or a level shop depending on the
 * current level. The level shop places that level's buy items into scheme slots and routes clicks
 * to updateBuyState, which charges the player through the economy and hands out the item or runs
 * console commands. levelUp and unlock move the level forward and rebuild the main menu, and
 * remove clears whatever menus were built.
 */
package me.selvebex.firevillagers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import me.selvebex.firecommon.menu.MenuItemMeta;
import me.selvebex.firecommon.menu.MenuParseUtil;
import me.selvebex.firevillagers.data.ItemData;
import me.selvebex.firevillagers.data.VillagerData;
import me.selvebex.firevillagers.data.VillagerLevelData;
import me.selvebex.firevillagers.interfaces.IPluginAccess;
import me.selvebex.firevillagers.menu.MenuScheme;
import me.selvebex.firevillagers.messages.EnumMessages;
import me.selvebex.firevillagers.tasks.VillagerTaskMenu;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.inventory.GItem;
import ru.calrovel.api.inventory.action.ClickAction;
import ru.calrovel.api.inventory.type.GInventory;

@RequiredArgsConstructor
public class FireVillager implements IPluginAccess {

    @Getter
    private final Player player;
    /**
     * Level 0 means not yet unlocked: unlock only acts at 0 and the listener opens the craft menu
     * instead of this one; a level N shop reads ref.getLevels() at index N-1.
     */
    @Getter
    @NonNull
    private Integer level;
    @Getter
    @NonNull
    private VillagerData ref;

    /**
     * The listener treats -1 as "no task running" and only counts kills while this differs from
     * -1.
     */
    @Getter
    @Setter
    @NonNull
    private Integer activeTaskId;
    @Getter
    @Setter
    @NonNull
    private Integer tasksCompleted;

    /**
     * Emptied on every levelUp.
     */
    @Getter
    @NonNull
    private List<ItemStack> buy;

    /**
     * Built lazily by openMenu and rebuilt by levelUp so level items match the new level.
     */
    @Getter
    private GInventory mainInventory = null;
    /**
     * Holds the most recently opened level shop so remove() can clear it as well.
     */
    @Getter
    private GInventory openInventory = null;

    public void openMenu() {
        if (mainInventory == null)
            updateMainInventory();
        mainInventory.openInventory(player);
    }

    private void updateMainInventory() {
        ConfigurationSection mainMenuSection = plugin().getConfig().getConfigurationSection("main_menu");
        // Scheme lines are joined into one string with one character per slot, so six 9-character
        // lines give 54 characters and a 6-row inventory.
        MenuScheme menuScheme = new MenuScheme(String.join("", mainMenuSection.getStringList("scheme")));
        this.mainInventory = GalaxyAPI.getInventoryAPI()
                .createInventory(plugin().getMessages().getString(EnumMessages.MAIN_MENU, "inventory-title"),
                        menuScheme.length() / 9);
        ConfigurationSection items = mainMenuSection.getConfigurationSection("items");
        ConfigurationSection levelItems = mainMenuSection.getConfigurationSection("level-items");
        // Each item key's first character marks the scheme slots that item fills.
        for (String itemKey : items.getKeys(false)) {
            MenuItemMeta menuItemMeta = MenuParseUtil.parseMenuItem(items.getString(itemKey), mainMenuSection);
            GItem itemMenu = null;
            if (menuItemMeta.getActions().size() > 0) {
                boolean pluginItem = false;
                for (Map.Entry<String, String> action : menuItemMeta.getActions().entrySet()) {
                    switch (action.getKey()) {
                        // A level item picks locked, unlocked or next entries from "level-items"
                        // by suffixing reqLevel; with level 2, reqLevel 1 is unlocked, reqLevel 2
                        // is next and reqLevel 3 is locked.
                        case "level":
                            pluginItem = true;
                            int reqLevel = Integer.parseInt(action.getValue());
                            MenuItemMeta itemLocked = MenuParseUtil.parseMenuItem(levelItems.getString("locked" + reqLevel), mainMenuSection);
                            MenuItemMeta itemUnlocked = MenuParseUtil.parseMenuItem(levelItems.getString("unlocked" + reqLevel), mainMenuSection);
                            MenuItemMeta itemLvlNext = MenuParseUtil.parseMenuItem(levelItems.getString("next" + reqLevel), mainMenuSection);
                            boolean achived = this.level > reqLevel;
                            if (!achived && level == reqLevel) {
                                // At exactly the required level the click opens the task menu,
                                // passing reqLevel - 1 as a zero-based level.
                                itemMenu = new GItem(itemLvlNext.getItemStack(),
                                        (p, clickType, index) -> {
                                            openTasksMenu(reqLevel - 1);
                                        });
                            } else if (achived) {
                                itemMenu = new GItem(itemUnlocked.getItemStack(),
                                        (p, clickType, index) -> {
                                            // level here is the field read at click time, not when
                                            // the item was built.
                                            if (level > reqLevel - 1)
                                                openLevelMenu(reqLevel, achived);
                                        });
                            } else {
                                itemMenu = new GItem(itemLocked.getItemStack(),
                                        (p, clickType, index) -> messages().getCustomMessage(EnumMessages.LEVEL_MENU, "level-locked").send(player));
                            }
                            break;
                    }
                }
                // Items whose actions contain no "level" key send each configured command line
                // through the player's chat as if typed.
                if (!pluginItem) {
                    itemMenu = new GItem(menuItemMeta.getItemStack(), new ClickAction() {
                        @Override
                        public void onClick(Player player, ClickType clickType, int index) {
                            menuItemMeta.getCommands().forEach(player::chat);
                        }
                    });
                }
            } else {
                // Items without actions are shown with no click handler.
                itemMenu = new GItem(menuItemMeta.getItemStack());
            }
            if (itemMenu != null)
                menuScheme.fill(this.mainInventory, itemKey.charAt(0), itemMenu);
        }
    }

    private void openTasksMenu(int level) {
        // Each click builds a fresh task menu from this villager.
        VillagerTaskMenu taskMenu = new VillagerTaskMenu(this);
        taskMenu.fillInventory(level);
    }

    private void openLevelMenu(int level, boolean achived) {
        ConfigurationSection levelMenuSection = plugin().getConfig().getConfigurationSection("level_menu");
        MenuScheme menuScheme = new MenuScheme(String.join("", levelMenuSection.getStringList("scheme")));
        GInventory inventory = GalaxyAPI.getInventoryAPI()
                .createInventory(messages().getString(EnumMessages.LEVEL_MENU, "inventory-title"),
                        menuScheme.length() / 9);
        fillInventoryState(level, menuScheme, inventory, levelMenuSection);
        // Recorded before opening so remove() can clear this shop later.
        openInventory = inventory;
        inventory.openInventory(player);
    }

    private void fillInventoryState(int level, MenuScheme menuScheme, GInventory inventory, ConfigurationSection levelMenuSection) {
        // Levels are zero-based in the list, so level 1 reads index 0.
        VillagerLevelData levelData = ref.getLevels().get(level - 1);
        // Declared outside the key loop, so if several keys are marked "buy" each continues with
        // the buy items left over by the previous one.
        int buyStackIndex = 0;
        ConfigurationSection items = levelMenuSection.getConfigurationSection("items");
        for (String itemKey : items.getKeys(false)) {
            MenuItemMeta menuItemMeta = MenuParseUtil.parseMenuItem(items.getString(itemKey), levelMenuSection);
            GItem itemMenu = null;
            boolean hasSet = false;
            if (menuItemMeta.getActions().size() > 0) {
                boolean pluginItem = false;
                for (Map.Entry<String, String> action : menuItemMeta.getActions().entrySet()) {
                    switch (action.getKey()) {
                        case "plugin":
                            pluginItem = true;
                            // Each buy item gets its own slot instead of one item filling every
                            // slot for the key.
                            if (action.getValue().equalsIgnoreCase("buy")) {
                                // place the level's purchasable items into the slots marked with this key
                                int iBuy = -1;
                                do {
                                    iBuy = menuScheme.index(itemKey.charAt(0), buyStackIndex - 1);
                                    // Stops once every buy item of the level is placed or the
                                    // scheme returns -1 for no further slot, so extra slots stay
                                    // empty and extra items are not shown.
                                    if (buyStackIndex >= levelData.getBuy().size() || iBuy == -1) {
                                        break;
                                    }
                                    ItemData itemData = levelData.getBuy().get(buyStackIndex++);
                                    ItemStack iStack = itemData.getStack();
                                    ItemMeta iMeta = iStack.getItemMeta();
                                    if (iMeta != null) {
                                        // Lore comes from "buy_lore" with & colour codes
                                        // translated and %name, %amount and %price replaced per
                                        // item, e.g. a stack of 16 priced 50 shows 16 and 50.
                                        List<String> lore = plugin().getConfig().getStringList("buy_lore")
                                                .stream().map(s -> ChatColor.translateAlternateColorCodes('&', s)).collect(Collectors.toList());
                                        List<String> lore2 = new ArrayList<>();
                                        for (String s : lore) {
                                            lore2.add(s.replace("%name", iStack.getI18NDisplayName()).replace("%amount", iStack.getAmount() + "").replace("%price", itemData.getPrice() + ""));
                                        }
                                        iMeta.setLore(lore2);
                                        iStack.setItemMeta(iMeta);
                                    }
                                    // The click hands the clicked slot and this shop's inventory
                                    // to updateBuyState together with the level and item data.
                                    itemMenu = new GItem(itemData.getStack(), new ClickAction() {
                                        @Override
                                        public void onClick(Player clicker, ClickType clickType, int slot) {
                                            updateBuyState(levelData, itemData, slot, inventory);
                                        }
                                    });
                                    inventory.setItem(iBuy, itemMenu);
                                } while (iBuy != -1);
                                // Buy slots are already placed, so the generic fill below is
                                // skipped for this key.
                                hasSet = true;
                            } else if (action.getValue().equalsIgnoreCase("menu")) {
                                itemMenu = new GItem(menuItemMeta.getItemStack(), new ClickAction() {
                                    @Override
                                    public void onClick(Player clicker, ClickType clickType, int slot) {
                                        openMenu();
                                    }
                                });
                            }
                            // Any other "plugin" value leaves itemMenu null, so nothing is placed
                            // for that key.
                            break;
                    }
                }
                if (!pluginItem) {
                    itemMenu = new GItem(menuItemMeta.getItemStack(), new ClickAction() {
                        @Override
                        public void onClick(Player player, ClickType clickType, int index) {
                            menuItemMeta.getCommands().forEach(player::chat);
                        }
                    });
                }
            } else {
                itemMenu = new GItem(menuItemMeta.getItemStack());
            }
            if (hasSet)
                continue;
            if (itemMenu != null)
                menuScheme.fill(inventory, itemKey.charAt(0), itemMenu);
        }
    }

    private void updateBuyState(VillagerLevelData levelData, ItemData buyItem, int index, GInventory inventory) {
        ItemStack itemStack = buyItem.getStack();
        // The balance is truncated to an int, so 99.9 counts as 99 in the checks and messages
        // below.
        int balance = (int) economy().getBalance(player);
        // A purchase needs a nonzero price and a balance that covers it; every other case goes to
        // the not-enough-money branch.
        if (buyItem.getPrice() != 0 && balance >= buyItem.getPrice()) {
            // When the player has no empty slot, a message is sent and no money is withdrawn.
            if (player.getInventory().firstEmpty() == -1) {
                messages().getCustomMessage(EnumMessages.LEVEL_MENU, "inventory-full", "item", itemStack.getI18NDisplayName(), "price", buyItem.getPrice()).send(player);
            } else {
                // Money is taken before the item or commands are delivered.
                economy().withdrawPlayer(player, buyItem.getPrice());
                if (buyItem.getCommands().isEmpty()) {
                    // Clears the shop lore from the stack handed to the player.
                    ItemMeta m = itemStack.getItemMeta();
                    m.setLore(null);
                    itemStack.setItemMeta(m);
                    player.getInventory().addItem(itemStack);
                } else {
                    // Each command loses a leading slash, has %player replaced by the buyer's name
                    // and runs from the console; with "debug" on, each line is logged first.
                    buyItem.getCommands().forEach(s -> {
                        if (s.startsWith("/")) {
                            s = s.substring(1);
                        }
                        s = s.replace("%player", player.getName());
                        if(plugin().getConfig().getBoolean("debug")) {
                            plugin().getLogger().info("dispatch: '" + s + "'");
                        }
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s);
                    });
                }
                messages().getCustomMessage(EnumMessages.LEVEL_MENU, "bought-item", "item", itemStack.getI18NDisplayName(), "price", buyItem.getPrice()).send(player);
            }
        } else {
            // The message gets the shortfall, e.g. price 100 with balance 60 reports 40.
            messages().getCustomMessage(EnumMessages.LEVEL_MENU, "not-enough-money", "item", itemStack.getI18NDisplayName(), "price", buyItem.getPrice() - balance).send(player);
        }
    }

    /**
     * Clears the purchase list, increments the level, rebuilds the main menu so level items
     * reflect the new level, reopens it and announces the new level.
     */
    public void levelUp() {
        buy.clear();
        this.level++;
        updateMainInventory();
        openMenu();
        messages().getCustomMessage(EnumMessages.LEVEL_MENU, "level-up", "level", this.level).send(player);
    }

    /**
     * Only a level-0 villager is unlocked; it moves to level 1 through levelUp and is then saved
     * through the data storage.
     */
    public void unlock() {
        if (level == 0) {
            levelUp();
            data().saveVillager(this);
        }
    }

    /**
     * Clears both menus if they were ever built; either may still be null.
     */
    public void remove() {
        if (mainInventory != null)
            mainInventory.clearInventory();
        if (openInventory != null)
            openInventory.clearInventory();
    }
}
