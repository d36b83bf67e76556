/*
 * Reacts to each punishment LiteBans adds. It gathers seven fields from the entry, sends them as
 * one VK message to the peer id in the config, then hands a Node view of the same entry to Storage
 * for the moderator's YAML log. The VK client and group actor are taken from the VK API plugin
 * when the class loads. The Storage reference comes from the plugin instance, so Punish must have
 * set its instance and storage before this listener is built.
 */
package ru.syraria.listeners;

import com.ubivashka.vk.bukkit.BukkitVkApiPlugin;
import com.vk.api.sdk.client.VkApiClient;
import com.vk.api.sdk.client.actors.GroupActor;
import com.vk.api.sdk.exceptions.ApiException;
import com.vk.api.sdk.exceptions.ClientException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import litebans.api.Entry;
import litebans.api.Events;

import org.bukkit.Bukkit;

import ru.syraria.Punish;
import ru.syraria.api.Node;
import ru.syraria.utils.Storage;

public class EntryListener extends Events.Listener {

    private final Storage storage = Punish.getInstance().getStorage();

    private static final VkApiClient CLIENT = BukkitVkApiPlugin.getPlugin(BukkitVkApiPlugin.class).getVkApiProvider().getVkApiClient();
    private static final GroupActor ACTOR = BukkitVkApiPlugin.getPlugin(BukkitVkApiPlugin.class).getVkApiProvider().getActor();

    private static final Random RANDOM = new Random();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    @Override
    public void entryAdded(Entry entry) {
        // Slots in order: type, executor, target name, reason, duration text, start, end;
        // formatLog reads them by these indexes.
        String[] log = new String[7];

        log[0] = entry.getType();
        log[1] = entry.getExecutorName();
        log[2] = entry.getUuid() == null ? "Неизвестно" : Bukkit.getOfflinePlayer(UUID.fromString(entry.getUuid())).getName();
        log[3] = entry.getReason();
        log[4] = entry.getDurationString();
        log[5] = dateFormat.format(new Date(entry.getDateStart())).toString();
        // An end of -1 marks a permanent punishment and is shown as NEVER.
        log[6] = entry.getDateEnd() == -1 ? "NEVER" : dateFormat.format(new Date(entry.getDateEnd())).toString();

        try {
            CLIENT.messages()
                    .send(ACTOR)
                    .randomId(RANDOM.nextInt())
                    .peerId(Punish.getInstance().getConfig().getInt("settings.peer-id"))
                    .message(formatLog(log))
                    .execute();
        } catch (ApiException | ClientException e) {
            // A failed send is only printed, and the entry is still stored below.
            e.printStackTrace();
        }

        // Each getter reads the entry at call time, so the target name is looked up again whenever
        // Storage asks for it. Unlike the message text, a missing UUID gives a null target here.
        storage.addNode(new Node() {
            @Override
            public String getOwner() {
                return entry.getExecutorName();
            }

            @Override
            public String getTarget() {
                return entry.getUuid() == null ? null : Bukkit.getOfflinePlayer(UUID.fromString(entry.getUuid())).getName();
            }

            @Override
            public String getTargetUUID() {
                return entry.getUuid();
            }

            @Override
            public String getReason() {
                return entry.getReason();
            }

            @Override
            public String getDateStart() {
                return dateFormat.format(new Date(entry.getDateStart())).toString();
            }

            @Override
            public String getDateEnd() {
                return entry.getDateEnd() == -1 ? "NEVER" : dateFormat.format(new Date(entry.getDateEnd())).toString();
            }

            @Override
            public String getType() {
                // Pluralised to name the list key in the moderator file; for example, ban becomes
                // bans.
                return entry.getType() + "s";
            }
        });

    }

    private static String timeFormat(long seconds) {
        return String.format("%02d дн. %02d ч. %02d мин. %02d сек.",
                seconds / (60*60*24),
                seconds / (60*60),
                (seconds / 60) % 3600,
                seconds % 60
        );
    }

    private static String formatLog(String[] log) {
        StringBuffer stringBuffer = new StringBuffer("Произошла выдача наказания:\n");
        // The type is upper-cased, and each slot follows its label on its own line, the last one
        // without a trailing newline.
        stringBuffer.append("Тип: ").append(log[0].toUpperCase()).append("\n")
                .append("Модератор: ").append(log[1]).append("\n")
                .append("Нарушитель: ").append(log[2]).append("\n")
                .append("Причина: ").append(log[3]).append("\n")
                .append("Время: ").append(log[4]).append("\n")
                .append("Дата выдачи: ").append(log[5]).append("\n")
                .append("Дата окончания: ").append(log[6]);
        return stringBuffer.toString();
    }

}
