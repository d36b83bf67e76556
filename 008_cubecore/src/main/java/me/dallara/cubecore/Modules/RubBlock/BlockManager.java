/*
 * Command executor whose "spawn" subcommand places an enchantment table at the location configured
 * under RubBlock_MODULE and announces it to all online players. BlockHandler reacts when that
 * block is broken.
 */
package me.dallara.cubecore.Modules.RubBlock;

import java.util.List;

import me.dallara.cubecore.CoreMain;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BlockManager implements CommandExecutor {

    public BlockManager(CoreMain coreMain){

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission is checked before the arguments, so a sender without permission gets the
        // refusal even with no subcommand.
        if(!sender.hasPermission("cubeblock.spawn")){
            sender.sendMessage("Нет прав!");
            return true;
        }

        if(args.length > 0 && args[0].equalsIgnoreCase("spawn")){
            new Location(Bukkit.getWorld(CoreMain.getInstance().getConfig().getString("RubBlock_MODULE.world")), CoreMain.getInstance().getConfig().getInt("RubBlock_MODULE.x"), CoreMain.getInstance().getConfig().getInt("RubBlock_MODULE.y"), CoreMain.getInstance().getConfig().getInt("RubBlock_MODULE.z")).getBlock().setType(Material.ENCHANTMENT_TABLE);
            for(Player players : Bukkit.getOnlinePlayers()){
                List<String> j = CoreMain.getInstance().getConfig().getStringList("RubBlock_MODULE.message_on_spawn");
                for (String str : j) {
                    // Unlike the break message, every & is swapped for § here, including any &
                    // that is not followed by a colour code.
                    players.sendMessage(str.replace("&", "§"));
                }
            }
            return true;
        }
        // A missing or unknown subcommand returns false, so Bukkit prints the usage.
        return false;
    }
}
