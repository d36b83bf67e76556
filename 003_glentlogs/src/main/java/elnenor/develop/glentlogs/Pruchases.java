package elnenor.develop.glentlogs;

import elnenor.develop.glentlogs.utils.VK;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class Pruchases {

    public static void check(String command) {

        YamlConfiguration config = Main.getInstance().getConfig();

        if (config.contains("purchases")) {
            ConfigurationSection purchases = config.getConfigurationSection("purchases");

            for (String purchase : purchases.getKeys(false)) {
                ConfigurationSection type = purchases.getConfigurationSection(purchase);

                String pattern = type.getString("command");

                String[] argsPattern = pattern.split(" ");
                String[] argsCommand = command.split(" ");

                if (argsPattern.length == argsCommand.length) {
                    Map<String, String> replace = new HashMap<>();
                    checkCommands:
                    {
                        for (int i = 0; i < argsPattern.length; i++) {
                            if (argsPattern[i].startsWith("%s=")) {
                                replace.put(argsPattern[i].replaceFirst("%s=", ""), argsCommand[i]);
                            } else if (!argsPattern[i].equals(argsCommand[i])) {
                                break checkCommands;
                            }
                        }
                        String broadcast = type.getString("broadcast", "");
                        String message = type.getString("message");

                        for (String key : replace.keySet()) {
                            String value = replace.get(key);
                            if (key.equals("product")) {
                                broadcast = broadcast.replace("%name%", ChatColor.translateAlternateColorCodes('&', type.getString("name." + value, "")));
                                if (type.getBoolean("products-toUpperCase"))
                                    value = value.toUpperCase();
                            } else {
                                broadcast = broadcast.replace("%" + key + "%", value);
                            }
                            message = message.replace("%" + key + "%", value);

                        }

                        int price;

                        if (replace.containsKey("product")) {
                            price = type.getInt("products." + replace.get("product"), type.getInt("price"));
                        } else {
                            price = type.getInt("price");
                        }
                        if (replace.containsKey("amount")) {
                            price *= Integer.parseInt(replace.get("amount"));
                        }
                        VK.notification(message.replace("%price%", price + ""));
                        if (!broadcast.equals("")) {
                            Bukkit.broadcastMessage(broadcast);
                        }
                        DayStatistic.addMoney(price);

                    }

                }
            }
        }
    }

}
