/*
 * Handles the rtp command by reading the disabled-world list from the plugin config, refusing
 * senders that are not players, and passing players in allowed worlds to
 * RandomTeleport.playerTpRandom.
 */
package me.tallevo.rtp;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Cmd implements CommandExecutor {

    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        // The list is re-read from config on every call through Main.getInstance(), so onEnable
        // must already have stored the instance.
        List<String> disableWorld = Main.getInstance().getConfiguration().getStringList("disable-worlds");
        if (commandSender instanceof Player){
            Player p = (Player) commandSender;
            // Commands with any other name get no reply.
            if (command.getName().equals("rtp")){
                if (!disableWorld.contains(p.getWorld().getName())) { RandomTeleport.playerTpRandom(p); }
                else p.sendMessage("RTP > Здесь запрещена рандомная телепортация. :/");
            }
        }else { commandSender.sendMessage("RTP > Команда доступна только игрокам. :/"); }
        // Returning true tells Bukkit the command was handled, so no usage text is sent.
        return true;
    }

}
