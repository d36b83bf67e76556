/*
 * Holds one parsed menu entry: the built item, its key-value actions and its slash-prefixed
 * commands, as filled by MenuParseUtil. The getters hand back the stored collections themselves.
 */
package me.selvebex.firecommon.menu;

import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class MenuItemMeta {
    public ItemStack getItemStack() {
        return itemStack;
    }

    public Map<String, String> getActions() {
        return actions;
    }

    public List<String> getCommands() {
        return commands;
    }

    private ItemStack itemStack;
    private Map<String,String> actions;
    private List<String> commands;

    /**
     * Keeps the given references as they are, with no null checks.
     */
    public MenuItemMeta(ItemStack itemStack, Map<String, String> actions, List<String> commands) {
        this.itemStack = itemStack;
        this.actions = actions;
        this.commands = commands;
    }
}
