/*
 * Builds and drives the menu that lists one villager's tasks for a given level. fillInventory
 * reads the "tasks_menu" config, sizes a GInventory from its character scheme and hands it to
 * fillInventoryState. That method lays out plain, command and navigation items, and draws each
 * task of the level with an item chosen by its status. A task's click handler either starts it,
 * recording walk and online-time offsets, or checks an active task's items, kills, walk and time.
 * On success it resets that progress, advances the completed count, and then redraws the menu or
 * levels the villager up; the three inventory helpers match stacks by Material only.
 */
package me.selvebex.firevillagers.tasks;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.selvebex.firecommon.chat.ChatUtil;
import me.selvebex.firecommon.menu.MenuItemMeta;
import me.selvebex.firecommon.menu.MenuParseUtil;
import me.selvebex.firevillagers.FireVillager;
import me.selvebex.firevillagers.data.VillagerLevelData;
import me.selvebex.firevillagers.interfaces.IPluginAccess;
import me.selvebex.firevillagers.menu.MenuScheme;
import me.selvebex.firevillagers.messages.EnumMessages;
import me.selvebex.firevillagers.tasks.VillagerTask.TaskStatus;
import me.selvebex.firevillagers.utils.PlayerUtil;

import net.minecraft.server.v1_12_R1.EntityTypes;
import net.minecraft.server.v1_12_R1.LocaleI18n;
import net.minecraft.server.v1_12_R1.MinecraftKey;

import org.apache.commons.lang3.tuple.Pair;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.inventory.GItem;
import ru.calrovel.api.inventory.action.ClickAction;
import ru.calrovel.api.inventory.type.GInventory;
import ru.calrovel.structure.gamer.GamerManager;

public class VillagerTaskMenu implements IPluginAccess {

    /**
     * The villager whose player sees the menu; its task counters and active task id are read to
     * pick statuses and changed by the click handlers.
     */
    private final FireVillager villager;

    public VillagerTaskMenu(FireVillager villager) {
        this.villager = villager;
    }

    /**
     * Entry point: builds a fresh inventory for the given level index and opens it for the
     * villager's player; the level must be a valid index into the villager's level list, or the
     * task lookups fail.
     */
    public void fillInventory(int level) {

        ConfigurationSection levelMenuSection = plugin().getConfig().getConfigurationSection("tasks_menu");
        // The scheme's rows are joined into one string, so length / 9 is the row count; three
        // 9-character rows give 27 and so 3 rows.
        MenuScheme menuScheme = new MenuScheme(String.join("", levelMenuSection.getStringList("scheme")));

        GInventory inventory = GalaxyAPI.getInventoryAPI().createInventory(
                messages().getString(EnumMessages.TASKS_MENU, "inventory-title"),
                menuScheme.length() / 9
        );

        fillInventoryState(menuScheme, inventory, levelMenuSection, level);

        inventory.openInventory(villager.getPlayer());
    }

    /**
     * Walks every key under "items" and places its item at the scheme positions of the key's first
     * character. Keys whose plugin action is "task" instead take one task per scheme position, in
     * order. Called again from a completion click to redraw the same inventory, which restarts the
     * task counter at 0.
     */
    private void fillInventoryState(MenuScheme menuScheme, GInventory inventory, ConfigurationSection levelMenuSection, int level) {

        // Counts tasks placed so far; it is both the task index into the level and the position
        // used to find the next slot.
        int taskItemIndex = 0;

        ConfigurationSection items = levelMenuSection.getConfigurationSection("items");
        ConfigurationSection taskItems = levelMenuSection.getConfigurationSection("task-items");

        // The four status templates are parsed once per fill against the task-items section, then
        // reused for every task.
        MenuItemMeta taskUnavailableItem = MenuParseUtil.parseMenuItem(taskItems.getString("unavailable"), taskItems);
        MenuItemMeta taskCompletedItem = MenuParseUtil.parseMenuItem(taskItems.getString("completed"), taskItems);
        MenuItemMeta taskActiveItem = MenuParseUtil.parseMenuItem(taskItems.getString("active"), taskItems);
        MenuItemMeta taskAvailableItem = MenuParseUtil.parseMenuItem(taskItems.getString("available"), taskItems);

        for(String itemKey : items.getKeys(false)) {
            // Regular items are parsed against the whole menu section, unlike the task templates
            // above.
            MenuItemMeta menuItemMeta = MenuParseUtil.parseMenuItem(items.getString(itemKey), levelMenuSection);
            GItem itemMenu = null;

            boolean hasSet = false;

            // Items with no actions become inert items, set in the else branch below.
            if(menuItemMeta.getActions().size() > 0) {

                boolean pluginItem = false;

                for(Map.Entry<String, String> action : menuItemMeta.getActions().entrySet()) {
                    switch(action.getKey()) {
                        case "plugin":
                            pluginItem = true;
                            // Only "task" and "menu" values get an item here; any other plugin
                            // value leaves itemMenu null, so the key places nothing.
                            if(action.getValue().equalsIgnoreCase("task")) {
                                int taskSlot = -1;

                                taskLoop : while(true) {
                                    taskSlot = menuScheme.index(itemKey.charAt(0), taskItemIndex - 1);
                                    // The bounds check comes before the get below, so the loop
                                    // ends when the level runs out of tasks or the scheme runs out
                                    // of slots for this character.
                                    if(taskItemIndex >= villager.getRef().getLevels().get(level).getTasks().size() || taskSlot == -1) {
                                        break;
                                    }
                                    VillagerTask task = villager.getRef().getLevels().get(level).getTasks().get(taskItemIndex);

                                    // Tasks below the completed count are done. With
                                    // tasksCompleted = 2, indexes 0 and 1 are completed, index 2
                                    // may be available and 3 onward are unavailable.
                                    boolean isCompleted = villager.getTasksCompleted() > taskItemIndex;
                                    boolean isActive = villager.getActiveTaskId() == taskItemIndex;
                                    boolean another = false;

                                    // A villager of another type already has an active task
                                    Collection<Pair<String, FireVillager>> villagers = plugin().getOrLoadVillagers(villager.getPlayer()).getNpcs().values();
                                    // Every one of the player's NPCs is scanned. Any villager of a
                                    // different type with an active task id other than -1 sets
                                    // another, which blocks starting a new task here.
                                    for(Pair<String, FireVillager> other : villagers) {
                                        if(other.getValue().getRef().getType() == villager.getRef().getType())
                                            continue;
                                        if(other.getValue().getActiveTaskId() == -1)
                                            continue;
                                        another = true;
                                    }

                                    TaskStatus taskStatus;
                                    ItemStack statusItem;

                                    // Completed wins over active, and a task is only offered when
                                    // it is the next one in order and no other type holds an
                                    // active task.
                                    if(isCompleted) {
                                        taskStatus = TaskStatus.COMPLETED;
                                        statusItem = taskCompletedItem.getItemStack();
                                    } else if(isActive) {
                                        taskStatus = TaskStatus.ACTIVE;
                                        statusItem = taskActiveItem.getItemStack();
                                    } else if(taskItemIndex == villager.getTasksCompleted() && !another) {
                                        taskStatus = TaskStatus.AVAILABLE;
                                        statusItem = taskAvailableItem.getItemStack();
                                    } else {
                                        taskStatus = another ? TaskStatus.ANOTHER : TaskStatus.UNAVAILABLE;
                                        statusItem = taskUnavailableItem.getItemStack();
                                    }

                                    // The post-increment keeps this task's index in a variable the
                                    // click handler can capture, and moves the counter on for the
                                    // next slot.
                                    int thatTask = taskItemIndex++;

                                    ItemMeta meta = statusItem.getItemMeta();

                                    // The status text is looked up in the config under the status
                                    // key, falling back to the key itself when it is absent.
                                    String status = plugin().getConfig().getString(taskStatus.getKey(), taskStatus.getKey());

                                    meta.setDisplayName(ChatUtil.translate(plugin().getConfig().getString("task_name").replace("%name", task.getName()).replace("%status", status)));
                                    // The lore gets the player's kill counts and stored walk and
                                    // time offsets, so it can show progress relative to when the
                                    // task was taken.
                                    List<String> lore = task.formatLore(villager, thatTask, taskStatus, plugin().getKills(villager.getPlayer()), data().getWalkOffset(villager.getPlayer()), data().getTimeOffset(villager.getPlayer()));
                                    meta.setLore(lore);
                                    statusItem.setItemMeta(meta);

                                    inventory.setItem(taskSlot, new GItem(statusItem, new ClickAction() {

                                        @Override
                                        public void onClick(Player clicker, ClickType type, int slot) {

                                            // The status was fixed when the item was drawn, so a
                                            // click acts on the state as it was at the last fill.
                                            if(taskStatus == TaskStatus.AVAILABLE) {
                                                villager.setActiveTaskId(thatTask);
                                                // These offsets are the baselines the active branch
                                                // subtracts; the task then counts walking and online
                                                // time only from this moment.
                                                data().setWalkOffset(villager.getPlayer(), PlayerUtil.blocksPassedByWalk(villager.getPlayer()));
                                                data().setTimeOffset(villager.getPlayer(), GamerManager.getGamer(villager.getPlayer()).getOnline());
                                                messages().getCustomMessage(EnumMessages.TASKS_MENU, "take-task", "name", task.getName()).send(clicker);
                                                data().saveVillager(villager);
                                                villager.getPlayer().closeInventory();
                                            }

                                            if(taskStatus == TaskStatus.ACTIVE) {
                                                boolean completed = true;

                                                // Every requirement is checked, even after one
                                                // fails, so the player gets one hint per missing
                                                // item, kill type, walk or time.
                                                for(ItemStack item : task.getItems()) {
                                                    if(!containsAtLeast(villager.getPlayer().getInventory(), item.getType(), item.getAmount())) {
                                                        // checkAtLeast returns the shortfall. Needing 10
                                                        // with stacks of 4 and 3 gives a hint amount of 3.
                                                        int amount = checkAtLeast(villager.getPlayer().getInventory(), item.getType(), item.getAmount());
                                                        completed = false;
                                                        messages().getCustomMessage(EnumMessages.TASKS_MENU, "task-hint", "amount", amount, "name", item.getI18NDisplayName()).send(clicker);
                                                    }
                                                }

                                                for(Map.Entry<EntityType, Integer> kill : task.getKills().entrySet()) {
                                                    // Kills are keyed by the EntityType constant name,
                                                    // and a missing entry counts as zero kills.
                                                    Integer val = plugin().getKills(villager.getPlayer()).get(kill.getKey().name());
                                                    if(val == null)
                                                        val = 0;
                                                    if(val < kill.getValue()) {
                                                        completed = false;
                                                        // The entity name shown in the hint comes from the
                                                        // server locale, using a translation key built
                                                        // around the value of EntityTypes.a for the type's
                                                        // name.
                                                        String entName = LocaleI18n.get("entity." + EntityTypes.a(new MinecraftKey(kill.getKey().getName())) + ".name");
                                                        messages().getCustomMessage(EnumMessages.TASKS_MENU, "task-hint", "amount", kill.getValue() - val, "name", entName).send(clicker);
                                                    }
                                                }

                                                // A walk of 0 means the task has no walking
                                                // requirement. The walk counts from when the task was taken.
                                                if(task.getWalk() != 0 && PlayerUtil.blocksPassedByWalk(villager.getPlayer()) - data().getWalkOffset(villager.getPlayer()) < task.getWalk()) {
                                                    completed = false;
                                                    // The remaining distance is the requirement minus
                                                    // the blocks walked since the offset. Walk 500,
                                                    // offset 1200 and current 1500 give 300 walked and a
                                                    // hint of 200.
                                                    messages().getCustomMessage(EnumMessages.TASKS_MENU, "task-hint", "amount", task.getWalk() - PlayerUtil.blocksPassedByWalk(villager.getPlayer()) + data().getWalkOffset(villager.getPlayer()), "name", "Пробежать").send(clicker);
                                                }

                                                // Likewise the time online, in seconds since the task was taken.
                                                if(task.getTime() != 0) {
                                                    long online = GamerManager.getGamer(villager.getPlayer()).getOnline() - data().getTimeOffset(villager.getPlayer());
                                                    if(online < task.getTime()) {
                                                        completed = false;
                                                        // For example, a 600-second task with 450 seconds
                                                        // online since it was taken hints 150.
                                                        messages().getCustomMessage(EnumMessages.TASKS_MENU, "task-hint", "amount", task.getTime() - online, "name", "Секунд в игре").send(clicker);
                                                    }
                                                }

                                                if(completed) {
                                                    // Items are taken only after all checks pass, so a
                                                    // failed attempt never removes anything.
                                                    for(ItemStack item : task.getItems()) {
                                                        removeAtLeast(villager.getPlayer().getInventory(), item, item.getAmount());
                                                    }
                                                    // Offsets and kills are cleared in memory and in
                                                    // storage, so the next task starts from zero.
                                                    data().setWalkOffset(villager.getPlayer(), 0);
                                                    data().setTimeOffset(villager.getPlayer(), 0L);
                                                    plugin().getKills(villager.getPlayer()).clear();
                                                    data().resetKills(villager.getPlayer());
                                                    villager.setActiveTaskId(-1);
                                                    villager.setTasksCompleted(villager.getTasksCompleted() + 1);

                                                    // After the last task of the level, the count wraps
                                                    // to 0 and the villager levels up; this inventory is
                                                    // not redrawn in that case. Otherwise the same
                                                    // inventory is redrawn so the next task shows as
                                                    // available.
                                                    if(villager.getTasksCompleted() >= villager.getRef().getLevels().get(level).getTasks().size()) {
                                                        villager.setTasksCompleted(0);
                                                        villager.levelUp();
                                                    } else {
                                                        fillInventoryState(menuScheme, inventory, levelMenuSection, level);
                                                    }

                                                    // Saved after the level check, so a level-up and the
                                                    // reset count are stored together.
                                                    data().saveVillager(villager);

                                                    messages().getCustomMessage(EnumMessages.TASKS_MENU, "task-completed", "name", task.getName()).send(clicker);
                                                } else {
                                                    // Any unmet requirement closes the menu after its
                                                    // hints have been sent.
                                                    villager.getPlayer().closeInventory();
                                                }
                                            }
                                        }

                                    }));

                                    if(taskSlot == -1) {
                                        break;
                                    }
                                }

                                // Marks the key as handled so the generic fill below does not
                                // overwrite the task slots with a null or shared item.
                                hasSet = true;
                            } else if(action.getValue().equalsIgnoreCase("menu")) {
                                itemMenu = new GItem(menuItemMeta.getItemStack(), new ClickAction() {

                                    @Override
                                    public void onClick(Player clicker, ClickType type, int slot) {
                                        villager.openMenu();
                                    }

                                });
                            }
                            // This break leaves only the switch; the remaining action entries of
                            // the item are still examined.
                            break;
                    }
                }

                // Items with actions but no "plugin" action run their configured commands, each
                // sent as chat by the clicking player.
                if(!pluginItem) {
                    itemMenu = new GItem(menuItemMeta.getItemStack(), new ClickAction() {

                        @Override
                        public void onClick(Player clicker, ClickType type, int slot) {
                            menuItemMeta.getCommands().forEach(clicker::chat);
                        }

                    });
                }
            } else {
                itemMenu = new GItem(menuItemMeta.getItemStack());
            }

            // A key only reaches the scheme fill when it was not a task key and produced an item.
            if(!hasSet && itemMenu != null) {
                menuScheme.fill(inventory, itemKey.charAt(0), itemMenu);
            }
        }

    }

    /**
     * Sums matching stacks over the storage slots and returns true once the running remainder
     * reaches zero. Need 10 with stacks of 4 and 7: 10 - 4 = 6, then 6 - 7 = -1, so true. A null
     * material gives false, and a zero or negative amount gives true.
     */
    public boolean containsAtLeast(Inventory inventory, Material item, int amount) {
        if (item == null) return false;
        if (amount <= 0) return true;
        for(ItemStack content : inventory.getStorageContents())
            if (content != null && item == content.getType() && (amount -= content.getAmount()) <= 0) return true;
        return false;
    }

    /**
     * Same walk as containsAtLeast, but returns what is still missing: 0 when there is enough, or
     * for a null material or non-positive amount, otherwise the remainder.
     */
    public int checkAtLeast(Inventory inventory, Material item, int amount) {
        if (item == null) return 0;
        if (amount <= 0) return 0;
        for(ItemStack content : inventory.getStorageContents()) {
            if (content != null && item == content.getType() && (amount -= content.getAmount()) <= 0) return 0;
        }
        return amount;
    }

    /**
     * Like the checks above, matching is by Material only. Whole stacks are emptied and the last one
     * is trimmed; for example, removing 10 from stacks of 4 and 7 leaves 0 and 1. If there are too
     * few, whatever matches is removed.
     */
    public void removeAtLeast(Inventory inventory, ItemStack item, int amount) {
        if (item == null) return;
        if (amount <= 0) return;
        for(ItemStack content : inventory.getStorageContents()) {
            if (content != null) {
                // The quota check sits inside the non-null branch, so the loop returns at the next
                // occupied slot once the amount is met.
                if (amount == 0) return;
                if(item.getType() != content.getType()) {
                    continue;
                }
                if(amount - content.getAmount() >= 0) {
                    amount -= content.getAmount();
                    content.setAmount(0);
                } else {
                    content.setAmount(content.getAmount() - amount);
                    amount = 0;
                }
            }
        }
    }

    public FireVillager getVillager() {
        return villager;
    }

}
