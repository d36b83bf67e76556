/*
 * Sends the config string at path msg, with & color codes turned into §.
 */
package ru.dalsato.hypervoid;

import org.bukkit.command.CommandSender;

public class Utils {

    public static void sendMessage(CommandSender p, String msg) {
        p.sendMessage(HyperVoid.instance.getConfig().getString(msg).replace("&", "§"));
    }
}
