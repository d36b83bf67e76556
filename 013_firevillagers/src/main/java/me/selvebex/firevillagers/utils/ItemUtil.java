package me.selvebex.firevillagers.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public class ItemUtil {
    /**
     * Null slots are written as this air stack, so every slot keeps its position in the saved
     * list.
     */
    private static final ItemStack itemStack_AIR = new ItemStack(Material.AIR);

    /**
     * Получает список предметов из конфигурационного секции в формате ITEM:DAMAGE AMOUNT.
     *
     * @param section Конфигурационная секция, содержащая список предметов.
     * @param list Ключ, указывающий на список предметов в конфигурационной секции.
     * @return Список предметов, созданных на основе данных из конфигурационной секции.
     */
    public static List<ItemStack> getItemsFromConfig(ConfigurationSection section, String list) {
        List<String> buyList = section.getStringList(list);
        List<ItemStack> items = new ArrayList<>();

        for (String buyString : buyList) {
            String[] buyArray = buyString.split(" ");
            String[] parseMaterial = buyArray[0].split(":");

            // An unknown material name or a missing amount throws, and nothing is caught, so one
            // bad entry fails the whole list.
            Material material = Material.valueOf(parseMaterial[0].toUpperCase());
            int amount = Integer.parseInt(buyArray[1]);
            // Damage is optional and defaults to 0.
            short damage = parseMaterial.length > 1 ? Short.parseShort(parseMaterial[1]) : 0;

            @SuppressWarnings("deprecation")
            ItemStack itemStack = new ItemStack(material, amount, damage);
            items.add(itemStack);
        }

        return items;
    }

    public static void setItemsToConfig (ConfigurationSection soldItems, String string, List<ItemStack> itemStackList) {
        List<String> list = new ArrayList<>();

        for (ItemStack itemStack : itemStackList) {
            if (itemStack == null) {
                itemStack = itemStack_AIR;
            }
            // Writes the format the loader reads, e.g. "stone:0 64"; the lowercased name is
            // uppercased on load.
            String itemSerialized = itemStack.getType().name().toLowerCase() + ":" + itemStack.getDurability() + " " + itemStack.getAmount();
            list.add(itemSerialized);
        }

        soldItems.set(string, list);
    }

}
