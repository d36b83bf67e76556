/*
 * Builds villager tasks from config lines of colon-separated sub-tasks and renders them into item
 * lore. fromList parses item, kill, walk, time and name entries into an object with final fields.
 * formatLore then fills the configured task_lore template with a status label and per-requirement
 * progress lines, taking kill counts and walk and time offsets from the caller and reading the
 * player's current walked blocks and online time. TaskStatus supplies the config key for each
 * status label.
 */
package me.selvebex.firevillagers.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.selvebex.firecommon.chat.ChatUtil;
import me.selvebex.firevillagers.FireVillager;
import me.selvebex.firevillagers.interfaces.IPluginAccess;
import me.selvebex.firevillagers.utils.PlayerUtil;

import net.minecraft.server.v1_12_R1.EntityTypes;
import net.minecraft.server.v1_12_R1.LocaleI18n;
import net.minecraft.server.v1_12_R1.MinecraftKey;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

import ru.calrovel.structure.gamer.GamerManager;

public class VillagerTask implements IPluginAccess {
    private final String name;
    private final List<ItemStack> items;
    /**
     * Required kill count per entity type; walk is a block target and time an online-time target,
     * each 0 when the task has none.
     */
    private final Map<EntityType, Integer> kills;
    private final int walk;
    private final long time;

    /**
     * Parses lines such as "item:STONE:0:16" (material, data value, amount), "kill:ZOMBIE:5",
     * "walk:1000", "time:3600" and "name:...". Returns null and logs a warning when a line has too
     * few parts or no name is given. Unknown keys are ignored; a repeated kill type, walk, time or
     * name keeps the last value, while items accumulate. Bad enum names or numbers throw instead
     * of returning null.
     */
    public static VillagerTask fromList(String taskNameForError, List<String> list) {
        List<ItemStack> items = new ArrayList<>();
        Map<EntityType, Integer> kills = new HashMap<>();
        int walk = 0;
        long time = 0;
        String name = null;

        for (String subTask : list) {
            String[] subTaskArray = subTask.split(":");
            switch (subTaskArray[0].toLowerCase()) {
                case "item":
                    if (subTaskArray.length < 4) {
                        Bukkit.getLogger().warning("FireVillagers: Задание " + taskNameForError + " не в правильном формате (параметр item имеет неверный формат)");
                        return null;
                    } else {
                        // Parts 2 and 3 are data value then amount, while ItemStack takes amount
                        // then damage, hence the swapped indices.
                        items.add(new ItemStack(Material.valueOf(subTaskArray[1].toUpperCase()), Integer.parseInt(subTaskArray[3]), Short.parseShort(subTaskArray[2])));
                    }
                    break;
                case "kill":
                    if (subTaskArray.length < 3) {
                        Bukkit.getLogger().warning("FireVillagers: Задание " + taskNameForError + " не в правильном формате (параметр kill имеет неверный формат)");
                        return null;
                    } else {
                        kills.put(EntityType.valueOf(subTaskArray[1].toUpperCase()), Integer.parseInt(subTaskArray[2]));
                    }
                    break;
                case "walk":
                    if (subTaskArray.length < 2) {
                        Bukkit.getLogger().warning("FireVillagers: Задание " + taskNameForError + " не в правильном формате (параметр walk имеет неверный формат)");
                        return null;
                    } else {
                        walk = Integer.parseInt(subTaskArray[1]);
                    }
                    break;
                case "time":
                    if (subTaskArray.length < 2) {
                        Bukkit.getLogger().warning("FireVillagers: Задание " + taskNameForError + " не в правильном формате (параметр time имеет неверный формат)");
                        return null;
                    } else {
                        time = Long.parseLong(subTaskArray[1]);
                    }
                    break;
                case "name":
                    if (subTaskArray.length < 2) {
                        Bukkit.getLogger().warning("FireVillagers: Задание " + taskNameForError + " не в правильном формате (параметр name имеет неверный формат)");
                        return null;
                    } else {
                        // Rejoining the remaining parts keeps colons that appear inside the name
                        // itself.
                        name = String.join(":", Arrays.copyOfRange(subTaskArray, 1, subTaskArray.length));
                    }
                    break;
            }
        }

        if (name == null) {
            Bukkit.getLogger().warning("FireVillagers: Задание " + taskNameForError + " не в правильном формате (не указано name)");
            return null;
        }

        return new VillagerTask(name, items, kills, walk, time);
    }

    /**
     * killss maps entity enum names to kills made since the task was taken; walkOffset and
     * timeOffset are the walked blocks and online time recorded at that moment, subtracted from
     * current values to give progress. Returns one string per lore line.
     */
    public List<String> formatLore(FireVillager playerVillager, int taskId, TaskStatus taskStatus, Map<String, Integer> killss, int walkOffset, long timeOffset) {
        // The status label comes from config under the status key, falling back to the key itself.
        String status = plugin().getConfig().getString(taskStatus.getKey(), taskStatus.getKey());
        List<String> itemsPlaceholder = new ArrayList<>();
        List<String> killssPlaceholder = new ArrayList<>();
        String walkPlaceholder = "";
        String timePlaceholder = "";
        if (taskStatus != TaskStatus.UNAVAILABLE) {
            for (ItemStack item : items) {
                // Item progress is not tracked here, so %x shows 0 until the task is completed,
                // then the full amount.
                itemsPlaceholder.add(plugin().getConfig().getString("task_item_format")
                        .replace("%type", item.getI18NDisplayName())
                        .replace("%x", taskStatus == TaskStatus.COMPLETED ? item.getAmount() + "" : "0")
                        .replace("%y", item.getAmount() + ""));
            }
            String entName = null;
            System.out.println(kills.entrySet());
            for (Map.Entry<EntityType, Integer> mobs : kills.entrySet()) {

                // Types with a registry name are translated through the server's entity registry
                // and locale table; players get a fixed label and other nameless types their enum
                // name.
                if (mobs.getKey().getName() != null) {
                    entName = LocaleI18n.get("entity." + EntityTypes.a(new MinecraftKey(mobs.getKey().getName())) + ".name");
                } else if (mobs.getKey() == EntityType.PLAYER) {
                    entName = "Игрок";
                } else {
                    entName = mobs.getKey().name();
                }
                // Lookup by enum name matches how killss is keyed; an absent entry counts as 0
                // kills.
                Integer k = killss.get(mobs.getKey().name());
                killssPlaceholder.add(plugin().getConfig().getString("task_kill_format")
                        .replace("%type", entName==null?mobs.getKey().name():entName)
                        .replace("%x", taskStatus == TaskStatus.COMPLETED ? kills.get(mobs.getKey()) + "" : k==null?"0":k+"")
                        .replace("%y", kills.get(mobs.getKey()) + ""));
            }

            if (walk > 0) {
                // As with kills, %x is the distance walked since the task was taken, and the target
                // once completed.
                walkPlaceholder =
                        plugin().getConfig().getString("task_walk_format")
                                .replace("%x", taskStatus == TaskStatus.COMPLETED ? walk + "" : (PlayerUtil.blocksPassedByWalk(playerVillager.getPlayer())) - walkOffset + "")
                                .replace("%y", walk + "")
                ;
            }
            if (time > 0) {
                // Progress is the gamer's current online time minus the value at task start, shown
                // through formatTime.
                timePlaceholder =
                        plugin().getConfig().getString("task_time_format")
                                .replace("%x", formatTime(taskStatus == TaskStatus.COMPLETED ? time : (GamerManager.getGamer(playerVillager.getPlayer()).getOnline()) - timeOffset))
                                .replace("%y", formatTime(time))
                ;
            }
        }

        // The template is joined into one string so placeholders can be replaced by multi-line
        // blocks before it is split again.
        String taskLore = String.join("\n", plugin().getConfig().getStringList("task_lore"));

        // Headers are inserted only after the entries are built, so an empty section stays empty
        // and gets no header.
        if (killssPlaceholder.size() > 0)
            killssPlaceholder.add(0, plugin().getConfig().getString("task_kill_header"));
        if (itemsPlaceholder.size() > 0)
            itemsPlaceholder.add(0, plugin().getConfig().getString("task_item_header"));
        if (!walkPlaceholder.isEmpty())
            walkPlaceholder = plugin().getConfig().getString("task_walk_header") + "\n" + walkPlaceholder + "\n";
        if (!timePlaceholder.isEmpty())
            timePlaceholder = plugin().getConfig().getString("task_time_header") + "\n" + timePlaceholder + "\n";
        String ss1 = String.join("\n", killssPlaceholder);
        String ss2 = String.join("\n", itemsPlaceholder);

        // "<delete>" marks lines of empty sections, stripped below together with their line break
        taskLore = taskLore
                .replace("%status", status)
                .replace("%kill", ss1.isEmpty() ? "<delete>" : ss1 + "\n")
                .replace("%item", ss2.isEmpty() ? "<delete>" : ss2 + "\n")
                .replace("%walk", walkPlaceholder+"<delete>")
                .replace("%time", timePlaceholder+"<delete>")
                .replace("%name", name);
        taskLore = ChatUtil.translate(taskLore);

        // A section's closing line break and the lore's own one make an empty line, which goes.
        // "\n<delete>" is removed before bare "<delete>" so a dropped section takes its line break
        // with it. Colour translation happens before the split, so each line keeps its own codes.
        return Arrays.asList(taskLore.replace("\n\n", "\n").replace("\n<delete>","").replace("<delete>","").split("\n"));
    }

    /**
     * Splits the value into whole hours by 3600 and remaining minutes by 60, dropping leftover
     * units: 3725 gives "1ч. 2мин.".
     */
    private String formatTime(long time) {
        return (time / 3600) + "ч. " + (time % 3600) / 60 + "мин.";
    }

    /**
     * Stores the given list and map themselves, so the getters expose the same mutable
     * collections.
     */
    public VillagerTask(String name, List<ItemStack> items, Map<EntityType, Integer> kills, int walk, long time) {
        this.name = name;
        this.items = items;
        this.kills = kills;
        this.walk = walk;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public List<ItemStack> getItems() {
        return items;
    }

    public Map<EntityType, Integer> getKills() {
        return kills;
    }

    public int getWalk() {
        return walk;
    }

    public long getTime() {
        return time;
    }


    /**
     * Each status carries the config key of its lore label, read in formatLore; UNAVAILABLE also
     * hides every progress section there.
     */
    public enum TaskStatus {
        UNAVAILABLE("task_status_unavailable"),
        AVAILABLE("task_status_available"),
        ACTIVE("task_status_active"),
        COMPLETED("task_status_completed"),
        ANOTHER("task_status_another");

        private String key;

        TaskStatus(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
