package elnenor.develop.glentlogs.utils;

import elnenor.develop.glentlogs.Main;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.bukkit.configuration.file.FileConfiguration;

public class VK {

    static FileConfiguration config;
    public static void notification(String log) {
        config = Main.getInstance().getConfig();

        if(config.getBoolean("chat.enable"))
            Chat(log);
        if(config.getBoolean("users.enable"))
            Users(log);
    }

    public static void Users(String log) {
        new Thread(() -> {
            for (String id : config.getStringList("users.list")) {
                try {
                    String u = String.format(Main.getInstance().getUsersURL(),
                            URLEncoder.encode(log, "UTF-8"),
                            id);
                    URL obj = new URL(u.replace("\n", "%0a"));
                    HttpURLConnection connection = (HttpURLConnection) obj.openConnection();
                    connection.setRequestMethod("GET");
                    connection.getInputStream().close();
                } catch (Exception ignored) {}
            }
        }).start();
    }

    public static void Chat(String log) {
        new Thread(() -> {
            try {
                String u = String.format(Main.getInstance().getChatURL(),
                        URLEncoder.encode(log, "UTF-8"));
                URL obj = new URL(u.replace("\n", "%0a"));
                HttpURLConnection connection = (HttpURLConnection) obj.openConnection();
                connection.setRequestMethod("GET");
                connection.getInputStream().close();
            } catch (Exception ignored) {}
        }).start();
    }

}
