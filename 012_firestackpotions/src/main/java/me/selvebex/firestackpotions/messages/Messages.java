package me.selvebex.firestackpotions.messages;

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

    /**
     * Конфиг messages.yml.
     */
    private FileConfiguration config;

    /**
     * Создаёт объект Messages и загружает файл messages.yml.
     *
     * @param plugin - основной класс плагина
     */
    public Messages(Plugin plugin) {
        // With replace set to false, a messages.yml already in the data folder is left as it is,
        // so edits made on the server survive restarts.
        plugin.saveResource("messages.yml", false);                                     // Сохраняем файл, если он не существует
        File configFile = new File(plugin.getDataFolder(), "messages.yml");     // Получаем файл конфигурации
        // The file is read only once, here. Later changes on disk are seen only by a new Messages
        // object.
        config = YamlConfiguration.loadConfiguration(configFile);               // Загружаем конфигурационный файл
    }


    /**
     * Проверяет наличие данной секции в файле messages.yml, если находит - то берёт её свойства и подставляет в них
     * переданные переменные, иначе возвращает строку с полным путём к секции и введёнными переменными.
     *
     * @param parent  - тип раздела секции из {@link EnumMessages}
     * @param section - путь внутри раздела секции
     * @param args    - передаваемые переменные
     * @return - если Lore не пуст, то возвращает его, иначе возвращает стандратный вариант.
     */
    public List<String> getStringLore(EnumMessages parent, String section, Object... args) {
        // Путь к секции
        String path = concat(parent, section);
        // Получаем Lore
        List<String> lore = config.getStringList(path);
        // Если Lore не пуст
        if (!lore.isEmpty())
            // То мы проходим через все его элементы, изменяем их в соответствии с введёнными данными
            return lore.stream().map(s -> setVariables(s, args)).collect(Collectors.toList());
        // Если Lore пуст, то возвращаем стандартное сообщение
        String nullLore = "Не найдено";
        // An empty list also comes back when the key holds a single string. That case gets the
        // same two-line result: the path, then the not-found text.
        return Arrays.asList(path, setVariables(nullLore, args));
    }

    /**
     * Тоже что и {@link #getStringLore(EnumMessages parent, String id, Object... variables) getStringLore}.
     * Только работает с одиночными строками.
     *
     * @param args - передаваемые переменные
     */
    public String getString(EnumMessages parent, String section, Object... args) {
        String path = concat(parent, section);
        // A missing key falls back to the path itself, e.g. "messages.commands.reload", so the gap
        // shows up in chat.
        return setVariables(config.getString(path, path), args);
    }

    /**
     * Метод, который заменяет переменные в строке на переданные значения и переводит цветовые коды '&amp;'.
     * Значения передаются парами: имя переменной, затем её значение.
     * Например, если в строке написано "%coin" и переданы значения "coin", 5, то на место "%coin" будет
     * вставлено "5".
     *
     * @param message - строка с переменными
     * @param args    - пары "имя переменной, значение"
     * @return - итоговая строка
     */
    private String setVariables(String message, Object[] args) {
        boolean replaced = args.length == 0;
        // Args must come in name/value pairs with non-null values, since an odd count makes args[i
        // + 1] run past the end. Names are replaced in the order given, so "coin" passed before
        // "coins" turns "%coins" into "5s".
        for (int i = 0; i < args.length; i += 2) {
            if (message.contains("%" + args[i])) {
                message = message.replace("%" + args[i], args[i + 1].toString());
                replaced = true;
            }
        }
        // Colors are translated after substitution, so '&' codes inside passed values also become
        // colors.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Получает полный путь к секции.
     * Проще говоря, сливает в одну строку переданные группу сообщения и путь в этой группе
     *
     * @param messages - группа сообщения
     * @param args     - путь в группы сообщения
     * @return - полный путь к секции
     */
    private static String concat(EnumMessages messages, String... args) {
        // For example, MAIN_MENU and "back" give "messages.main-menu.back". Several keys are
        // joined with dots as well.
        return String.join(".", messages.toString(), String.join(".", args));
    }

    /**
     * Получить {@link CustomMessage} из файла messages.yml.
     *
     * @param parent     - тип раздела секции из {@link EnumMessages}
     * @param sectionKey - путь внутри раздела секции
     * @return найденный объект {@link CustomMessage}, в противном случае стандартное сообщение с путём к секции
     */
    public CustomMessage getCustomMessage(EnumMessages parent, String sectionKey, Object... args) {
        // Путь к секции
        String path = concat(parent, sectionKey);
        // Получаем ссылку на секцию
        ConfigurationSection section = config.getConfigurationSection(path);
        // Если секция не найдена, то возвращаем стандартное сообщение
        if (section == null)
            return new CustomMessage(
                    setVariables(path, args), setVariables(path, args), setVariables(path, args),
                    10, 70, 20,
                    Sound.BLOCK_LEVER_CLICK, 1, 1
            );

        // Получаем строки и подставляем в них переданные переменные
        String message = getCustomString(section.getString("message"), args);
        // A missing title or sub-title key stays null rather than falling back to the path as
        // getString does.
        String title = getCustomString(section.getString("title"), args);
        String subtitle = getCustomString(section.getString("sub-title"), args);
        // Получаем данные об анимации
        int fadeIn = section.getInt("fade-in", 10);
        // The defaults 10, 70 and 20 match the ones used when the section is missing.
        int stay = section.getInt("stay", 70);
        int fadeOut = section.getInt("fade-out", 20);
        // Получаем данные о звуке
        String strSound = section.getString("sound");
        // The name must match a Sound constant exactly. With no key, the sound is null.
        Sound sound = strSound != null ? Sound.valueOf(strSound) : null;
        float volume = (float) section.getDouble("volume", 1);
        float pitch = (float) section.getDouble("pitch", 1);
        // Возвращаем готовый объект
        return new CustomMessage(message, title, subtitle, fadeIn, stay, fadeOut, sound, volume, pitch);
    }

    /**
     * Получает и, при наличии, устанавливает значения на место переменных в строке
     * It's {@link #getString(EnumMessages, String, Object...) getString},
     * but with 1 difference - if {@code s} is {@code null}, will return null.
     *
     * @return {@code null} если {@code s} {@code null}, иначе строку с установленными значениями
     */
    private String getCustomString(String s, Object... args) {
        if (s != null) return setVariables(s, args);
        return null;
    }
}
