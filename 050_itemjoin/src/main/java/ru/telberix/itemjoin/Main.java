/*
 * Sets up the plugin. It writes the default config if absent and builds one ItemStorage from the
 * Items section. It then hands that same instance to all four listeners, so join, respawn, drop
 * and click handling share one set of items. Each item is built by BukkitItem, wrapped in a
 * SuperItem with its command and slot, and stored under its config key.
 */
package ru.telberix.itemjoin;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.telberix.itemjoin.listeners.DeathEvent;
import ru.telberix.itemjoin.listeners.DropEvent;
import ru.telberix.itemjoin.listeners.InteractEvent;
import ru.telberix.itemjoin.listeners.JoinEvent;
import ru.telberix.itemjoin.utils.BukkitItem;

public class Main extends JavaPlugin {

  @Override
  public void onEnable() {
    saveDefaultConfig();
    
    ItemStorage itemStorage = new ItemStorage();
    // Items load before the listeners are registered, because the listeners read the storage on
    // every event.
    loadItems(itemStorage);
    
    PluginManager pluginManager = Bukkit.getPluginManager();
    
    pluginManager.registerEvents(new DropEvent(itemStorage), this); // Удаление выброшенного предмета
    pluginManager.registerEvents(new JoinEvent(itemStorage), this); // Выдать предмет при заходе игрока
    pluginManager.registerEvents(new DeathEvent(this, itemStorage), this); // Выдать предмет после возрождения игрока
    pluginManager.registerEvents(new InteractEvent(this, itemStorage), this); // Обработчик нажатия
    
    String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
    Bukkit.getConsoleSender().sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
  }

  private void loadItems(ItemStorage itemStorage) {
    // Requires an Items section; getKeys(false) yields only its direct children, so each child key
    // is one item.
    getConfig().getConfigurationSection("Items")
        .getKeys(false).forEach((key) -> {
          
          String name = getConfig().getString("Items." + key + ".name");
          List<String> lore = getConfig().getStringList("Items." + key + ".lore");
          String command = getConfig().getString("Items." + key + ".command");
          int slot = getConfig().getInt("Items." + key + ".slot");
          
          // The id must be written as id:subid, e.g. "35:14" gives id 35 and subid 14; without a
          // colon, data[1] throws and loading stops.
          String[] data = getConfig().getString("Items." + key + ".id").split(":");
          int id = Integer.parseInt(data[0]);
          
          short subid = Short.parseShort(data[1]);
          
          int amount = getConfig().getInt("Items." + key + ".amount");
          
          ItemStack itemStack = new BukkitItem(id, subid, amount, name, lore).toItemStack();
          SuperItem superItem = new SuperItem(key, itemStack, command, slot);
          
          // For the 397:3 pair the meta is cast to SkullMeta and its owner is set from the item's
          // skin key. This still reaches superItem, built above, because SuperItem holds this same
          // ItemStack object.
          if (id == 397 && subid == 3) {
            SkullMeta skullMeta = (SkullMeta) itemStack.getItemMeta();
            skullMeta.setOwner(getConfig().getString("Items." + key + ".skin"));
            itemStack.setItemMeta(skullMeta);
          }
          
          itemStorage.put(key, superItem);
        });
  }
}
