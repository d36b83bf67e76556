/*
 * Loads messages.yml from the plugin folder and turns config paths into coloured,
 * placeholder-filled text. Each lookup builds its path from an EnumMessages section plus a key,
 * substitutes %name placeholders from name/value argument pairs and translates '&' colour codes.
 * Missing entries fall back to showing the path itself, so gaps are visible in game.
 * getCustomMessage also reads title timing and sound settings into a CustomMessage.
 */
package me.selvebex.firevillagers.messages;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Messages {
    private FileConfiguration config;

    public Messages(Plugin plugin){
        // With replace false the bundled file is copied only when none exists yet, so edits made
        // on the server survive restarts.
        plugin.saveResource("messages.yml", false);
        File configFile = new File(plugin.getDataFolder(),"messages.yml");
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    public List<String> getStringLore(EnumMessages parent, String section, Object... args) {
        String path = concat(parent, section);
        List<String> lore = config.getStringList(path);
        if (!lore.isEmpty()){
            return lore.stream().map(s -> setVariables(s, args)).collect(Collectors.toList());
        }
        // Fallback when the list is missing or empty: two lines, the path and a not-found notice.
        return Arrays.asList(path, setVariables("Не найдено", args));
    }

    public String getString(EnumMessages parent, String section,Object... args) {
        String path = concat(parent, section);
        return setVariables(config.getString(path, path),args);
    }
    /**
     * args are alternating name/value pairs, e.g. ("player","Steve") turns "%player" into "Steve".
     * If none of the names occurs, the argument list is appended in gold so a template lacking its
     * placeholder shows up. An odd-length array throws when its last name matches.
     */
    private String setVariables(String message,Object[] args){
        boolean replaced = args.length == 0;
        for (int i = 0; i < args.length; i+=2) {
            if (message.contains("%" + args[i])) {
                message = message.replace("%" + args[i], args[i + 1].toString());
                replaced = true;
            }
        }
        if (!replaced) message += ChatColor.GOLD + " Переменные " + Arrays.toString(args);
        return ChatColor.translateAlternateColorCodes('&', message);
    }
    private static String concat(EnumMessages messages, String... args){
        return String.join(".",messages.toString(),String.join(".",args));
    }

    public CustomMessage getCustomMessage(EnumMessages parent, String sectionKey, Object... args) {
        String path = concat(parent, sectionKey);
        ConfigurationSection section = config.getConfigurationSection(path);
        if (section == null){
            return new CustomMessage(setVariables(path,args),setVariables(path,args),setVariables(path,args),10,70,20,Sound.BLOCK_LEVER_CLICK,1f,1f);
        }
        String message = getCustomString(section.getString("message"), args);
        String title = getCustomString(section.getString("title"),args);
        String subtitle = getCustomString(section.getString("sub-title"),args);
        int fadeIn = section.getInt("fade-in", 10);
        int stay = section.getInt("stay", 70);
        int fadeOut = section.getInt("fade-out", 20);
        String strSound = section.getString("sound");
        // Sound.valueOf throws for an unknown name; a missing sound key leaves the sound null.
        Sound sound = strSound != null ? Sound.valueOf(strSound) : null;
        float volume = (float) section.getDouble("volume", 1);
        float pitch = (float) section.getDouble("pitch", 1.0);
        return new CustomMessage(message, title, subtitle, fadeIn, stay, fadeOut, sound, volume, pitch);
    }
    private String getCustomString(String s, Object... args) {
        if(s != null){
            return setVariables(s, args);
        }else {
            return null;
        }
    }
}
