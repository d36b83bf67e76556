/*
 * Parses one villager level from config: name, colour-translated lore, tasks built from each key's
 * string list, a profession and a list of items to buy. Each buy entry is one space-separated
 * line: material with optional ':damage', then amount, then tokens such as enchantments, name:,
 * price:, command: and hide_enchants, which getItemDataFromConfig turns into an ItemStack plus
 * price and command list wrapped in ItemData.
 */
package me.selvebex.firevillagers.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.selvebex.firecommon.enchatment.EnchantmentUtil;
import me.selvebex.firevillagers.tasks.VillagerTask;
import me.selvebex.firevillagers.utils.ChatUtil;

import org.apache.commons.lang3.tuple.Pair;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.calrovel.api.entity.npc.types.VillagerNPC;

public class VillagerLevelData {

    private String name;
    private List<String> lore;
    private List<VillagerTask> tasks;
    private List<ItemData> buy;
    private VillagerNPC.Profession profession;

    public static VillagerLevelData fromConfig(ConfigurationSection level) {
        final List<ItemData> buy = getItemDataFromConfig(level, "buy");

        final ConfigurationSection tasks = level.getConfigurationSection("tasks");
        final List<VillagerTask> tasksData = new ArrayList<>();
        // A level without a tasks section gets an empty task list rather than null.
        if (tasks != null) {
            for (String key : tasks.getKeys(false)) {
                tasksData.add(VillagerTask.fromList(key, tasks.getStringList(key)));
            }
        }

        final String name = level.getString("name");
        final List<String> lore = ChatUtil.translate(level.getStringList("lore"));
        // Without a profession key the value normal is used, upper-cased to NORMAL; unknown names
        // throw IllegalArgumentException.
        final VillagerNPC.Profession profession = VillagerNPC.Profession.valueOf(level.getString("profession", "normal").toUpperCase());

        return new VillagerLevelData(name, lore, tasksData, buy, profession);
    }

    /**
     * Each string in the given list becomes one ItemData; a malformed line throws, and the
     * exception aborts parsing of the whole level.
     */
    private static List<ItemData> getItemDataFromConfig(ConfigurationSection section, String list) {
        final List<String> buyList = section.getStringList(list);
        final List<ItemData> items = new ArrayList<>();

        for (String buyString : buyList) {
            final String[] args = buyString.split(" ");
            int arg = 0;

            // The first token is the material with optional damage: STONE:1 gives damage 1, plain
            // STONE gives 0; the second token, the amount, is required.
            final String[] idAndDamageString = args[arg++].split(":");
            Material material = Material.valueOf(idAndDamageString[0].toUpperCase());

            short damage = idAndDamageString.length > 1 ? Short.valueOf(idAndDamageString[1]) : 0;
            int amount = Integer.valueOf(args[arg++]);


            final Map<String, String> actions = new HashMap<>();
            final List<String> commands = new ArrayList<>();
            String name = null;
            List<String> lore = null;
            Map<Enchantment, Integer> enchantments = new HashMap<>();
            boolean hideEnchants = false;
            int price = 0;

            boolean commandMode = false;
            String command = "";
            // Tokens after the amount are read left to right; a pending command swallows tokens
            // until one ends in ';'.
            for (int i = arg; i < args.length; i++) {
                if (commandMode) {
                    command += " " + args[i];
                    // Example: 'command:say hi;' splits into 'command:say' and 'hi;', building
                    // '/say', then '/say hi;', stored as '/say hi'. A command never closed with
                    // ';' is not added.
                    if (args[i].endsWith(";")) {
                        command = command.substring(0, command.length() - 1);
                        commandMode = false;
                        commands.add(command);
                        command = "";
                    }
                    continue;
                }
                final String[] action = args[i].split(":");
                // Enchantment tokens are tried before any other key, so a token EnchantmentUtil
                // accepts never reaches the switch.
                final Pair<Enchantment, Integer> enchantment = EnchantmentUtil.parseEnchantmentStrings(action);
                if (enchantment != null) {
                    enchantments.put(enchantment.getKey(), enchantment.getValue());
                    continue;
                }

                // Tokens without a colon are skipped, including the later words of a multi-word
                // name.
                if (action.length < 2) continue;
                switch (action[0]) {
                    case "name":
                        // The name is cut from the whole line rather than this token, so it may
                        // contain spaces: everything after the first 'name:' up to the next ';'.
                        final String[] sName = String.join(" ", args).split("name:");
                        final String itemName;
                        if (sName.length > 1) {
                            itemName = sName[1].split(";")[0];
                        } else {
                            // Falls back to the material's localized display name.
                            itemName = new ItemStack(material).getI18NDisplayName();
                        }
                        name = itemName;
                        break;
                    case "command":
                        command += "/" + action[1];
                        // A single-token command such as 'command:spawn;' is stored at once as
                        // '/spawn'.
                        if (action[1].endsWith(";")) {
                            commands.add(command.substring(0, command.length() - 1));
                            command = "";
                        } else {
                            commandMode = true;
                        }
                        break;
                    case "price":
                        price = Integer.parseInt(action[1]);
                        break;
                    case "hide_enchants":
                        hideEnchants = true;
                        break;
                    default:
                        try {
                            actions.put(action[0], action[1]);
                        } catch (Exception ex) {
                            throw new IllegalArgumentException(Arrays.toString(action));
                        }
                }


            }

            // Enchantments are added unsafely, so levels beyond the vanilla limits are kept.
            ItemStack itemStackMenu = new ItemStack(material, amount, damage);
            itemStackMenu.addUnsafeEnchantments(enchantments);
            ItemMeta itemStackMenuMeta = itemStackMenu.getItemMeta();
            if (hideEnchants) {
                System.out.println(itemStackMenu);
                itemStackMenuMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }

            // The display name is colour-translated only here, after parsing.
            if (name != null) {
                itemStackMenuMeta.setDisplayName(ChatUtil.translate(name));
            }
            itemStackMenu.setItemMeta(itemStackMenuMeta);
            items.add(new ItemData(itemStackMenu, price, commands));
        }
        return items;
    }

    public String getName() {
        return name;
    }

    public List<String> getLore() {
        return lore;
    }

    public List<VillagerTask> getTasks() {
        return tasks;
    }

    public List<ItemData> getBuy() {
        return buy;
    }

    public VillagerNPC.Profession getProfession() {
        return profession;
    }

    public VillagerLevelData(String name, List<String> lore, List<VillagerTask> tasks, List<ItemData> buy, VillagerNPC.Profession profession) {
        this.name = name;
        this.lore = lore;
        this.tasks = tasks;
        this.buy = buy;
        this.profession = profession;
    }
}
