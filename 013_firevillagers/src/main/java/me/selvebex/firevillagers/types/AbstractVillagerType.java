/*
 * Defines a villager type by its config key, a result item and a nine-stack recipe. The
 * constructor builds an emerald named and lored from craft-item-name and craft-item-lore in config
 * section types.<name>, then asks the subclass for the recipe, and keeps both for the instance's
 * life.
 */
package me.selvebex.firevillagers.types;

import com.google.common.base.Supplier;

import java.util.List;

import me.selvebex.firevillagers.interfaces.IPluginAccess;
import me.selvebex.firevillagers.utils.ChatUtil;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

import ru.calrovel.api.builders.item.ItemBuilder;

public abstract class AbstractVillagerType
implements IPluginAccess {
    private final String name;
    private final ItemStack readStack;
    protected final ItemStack[] recipe;

    public AbstractVillagerType(String name) {
        this.name = name;
        this.readStack = this.supplyCraftResult().get();
        // recipeScheme runs inside this constructor, before any subclass field is set, so
        // overrides must build their array from constants only.
        this.recipe = this.recipeScheme();
    }

    private Supplier<ItemStack> supplyCraftResult() {
        ConfigurationSection mySection = this.plugin().getConfig().getConfigurationSection("types").getConfigurationSection(this.getName());
        return () -> {
            String itemName = ChatUtil.translate(mySection.getString("craft-item-name"));
            List<String> itemLore = ChatUtil.translate(mySection.getStringList("craft-item-lore"));
            ItemStack itemStack = ItemBuilder.newBuilder(Material.EMERALD).setName(itemName).setLore(itemLore).create();
            return itemStack;
        };
    }

    public String getName() {
        return this.name;
    }

    /**
     * Builds a new item from the config on each call, unlike getReadStack, which returns the one
     * made at construction.
     */
    public ItemStack getCraftResultItem() {
        return this.supplyCraftResult().get();
    }

    public ItemStack getReadStack() {
        return this.readStack;
    }

    protected abstract ItemStack[] recipeScheme();

    public ItemStack[] getRecipe() {
        return this.recipe;
    }

}
