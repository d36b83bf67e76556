/*
 * Announces an online reward to every connected player with a chat line showing
 * AutoReward_MODULE.points and a title, then dispatches the console command p giveall with that
 * same configured number.
 */
package me.dallara.cubecore.Modules.AutoRewards;

import me.dallara.cubecore.CoreMain;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class RewardUtils {



    public static void onlineReward(int points, int Online) {
        for(Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(
                    "§fВсе §6§nигроки§f получили " + String.valueOf(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points")) + " §fза §6§nонлайн§f! Всем спасибо!"
            );
            player.sendTitle(
                    "§aСмотри чат" ,
                            "§fТам халява!"
            );
        }

        // Runs once per call, after the loop, not once per player.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "p giveall " + String.valueOf(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points")));

    }
}
