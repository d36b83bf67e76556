/*
 * Keeps a per-moderator YAML log of punishments under the data folder's logs directory. The
 * constructor records the names of log files already there. addNode skips Console, Rcon and anyone
 * not online with punishments.moder. It then has createFile make sure the moderator's file exists,
 * appends the entry to the list named by the node's type and saves the file.
 */
package ru.syraria.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import ru.syraria.Punish;
import ru.syraria.api.Node;

public class Storage {

    private final Punish plugin = Punish.getInstance();

    /**
     * Static, so names from every Storage built in this JVM land in one list.
     */
    private static final List<String> mods = new ArrayList<>();

    public Storage() {
        File modspath = new File(plugin.getDataFolder() + "/logs");

        // With no logs directory yet there is nothing to record; createFile makes it later.
        if (!modspath.exists()) {
            return;
        }

        String[] array = modspath.list();
        if (array != null) {
            for (String file : array) {
                // Drops the last four characters, the .yml extension, so moder.yml gives moder.
                mods.add(file.substring(0, file.length() - 4));
            }
        }
    }

    public void addNode(Node node) {
        if (node.getOwner().equals("Console") || node.getOwner().equals("Rcon")) return;

        Player player = Bukkit.getPlayerExact(node.getOwner());
        // Only an online player with exactly that name and the permission is logged; offline
        // executors are skipped.
        if (player == null || !player.hasPermission("punishments.moder")) return;

        createFile(node.getOwner());

        // The entry joins the list of its type (bans, mutes, warns or kicks) in the moderator's file.
        File file = new File(plugin.getDataFolder() + "/logs", node.getOwner() + ".yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // An absent key, or one not holding a list, starts a new list. The copy lets the entry be
        // appended before set writes the list back.
        List<Object> entries = config.isList(node.getType()) ? new ArrayList<>(config.getList(node.getType())) : new ArrayList<>();
        // LinkedHashMap keeps target, uuid, reason, start and end in that order in the saved YAML.
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("target", node.getTarget());
        entry.put("uuid", node.getTargetUUID());
        entry.put("reason", node.getReason());
        entry.put("start", node.getDateStart());
        entry.put("end", node.getDateEnd());
        entries.add(entry);
        config.set(node.getType(), entries);
        try {
            config.save(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void createFile(String moder) {
        if (!plugin.getDataFolder().exists()) {
            if (plugin.getDataFolder().mkdir()) {
                plugin.getLogger().info("Директория плагина успешно создана");
            }
        }

        File file = new File(plugin.getDataFolder() + "/logs", moder + ".yml");

        File logsDir = new File(plugin.getDataFolder() + "/logs");
        if (logsDir.mkdirs()) {
            plugin.getLogger().info("Файл логирования успешно создан");
        }

        if (!file.exists()) {

            try {
                if (file.createNewFile()) {
                    plugin.getLogger().info("Файл модератора успешно создан");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // A new file gets empty bans, mutes, warns and kicks lists, written through
            // copyDefaults.
            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
            config.addDefault("bans", new ArrayList<>());
            config.addDefault("mutes", new ArrayList<>());
            config.addDefault("warns", new ArrayList<>());
            config.addDefault("kicks", new ArrayList<>());
            config.options().copyDefaults(true);
            try {
                config.save(file);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // Recorded only when the file did not exist before this call.
            mods.add(moder);
        }
    }

}
