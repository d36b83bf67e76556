/*
 * Runs /tapi and its subcommands. With no arguments it prints an info panel. "status" prints the
 * config's status lines with live values filled in, and "reload" reloads the config. "msg" with no
 * further argument prints help, otherwise it sends a title, a chat message plus title, or an
 * action bar to a named online player. Returning false when a target is missing, or for any other
 * input, lets Bukkit show the command's usage text.
 */
package ru.syraria.commands;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.syraria.Main;
import ru.syraria.Utils.Utils;

public class MainCmd implements CommandExecutor {
    public static String c(String text){
        return ChatColor.translateAlternateColorCodes('&', text);
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("tapi")) {
            if (args.length == 0) {
                sender.sendMessage("§e .--------------------------------------------------------");
                sender.sendMessage("§e| .-------------------------------------------------------");
                sender.sendMessage("§e| |            §fПлагин: §etAPI§8 | §fВерсия: §d1.2 §8     ");
                sender.sendMessage("§e| |   §fРазработчик плагина §6Sample_Owner §8- §aauthor.example ");
                sender.sendMessage("§e| |   §fДоступные команды:");
                sender.sendMessage("§e| |         §6/near - §fОбновленная команда /near");
                sender.sendMessage("§e| |         §6/rtpdef - §fРандомная телепортация");
                sender.sendMessage("§e| |         §6/check - §fВызвать игрока на проверку");
                sender.sendMessage("§e| |         §6/tapi reload - §fПерезапустить конфиг");
                sender.sendMessage("§e| |   §eА также небольшие фиксы крашей, багов и остальное.");
                sender.sendMessage("§e| '-------------------------------------------------------");
                sender.sendMessage("§e'---------------------------------------------------------");
                sender.sendMessage("§e");
                return true;
            } else if (args[0].equalsIgnoreCase("status")){
                for (String message : Main.getInstance().getConfig().getStringList("status")){
                sender.sendMessage(c(message
                        .replace("{server}", Bukkit.getServer().getName())
                        .replace("{online}", String.valueOf(Bukkit.getOnlinePlayers().size()))
                        .replace("{tps}", String.valueOf(Utils.getTPS()))
                        .replace("{lag}", String.valueOf(Math.round((1.0 - (Utils.getTPS() / 20.0)) * 100.0)))
                        .replace("{command-project}", String.valueOf(Utils.getCP()))
                        .replace("{memory}", String.valueOf(Runtime.getRuntime().totalMemory() / 1024 / 1024))));
                }
                return true;
            } else if (args[0].equalsIgnoreCase("reload")){
                Main.getInstance().reloadConfig();
                sender.sendMessage("§6§lИНФОРМАЦИЯ §fКонфиг §aуспешно §fперезагружен.");
                return true;
            } else if(args[0].equalsIgnoreCase("msg") && args.length == 1){
                sender.sendMessage("§e .--------------------------------------------------------");
                sender.sendMessage("§e| .-------------------------------------------------------");
                sender.sendMessage("§e| |            §fПлагин: §etAPI§8 | §fВерсия: §d1.2 §8     ");
                sender.sendMessage("§e| |   §fРазработчик плагина §6Sample_Owner §8- §aauthor.example ");
                sender.sendMessage("§e| |   §fДоступные аргументы для команды:");
                sender.sendMessage("§e| |         §6/tapi msg title - §fОтправить тайтл игроку");
                sender.sendMessage("§e| |         §6/tapi msg all - §fОтправить сообщение и тайтл игроку");
                sender.sendMessage("§e| |         §6/tapi ab - §fОтправить сообщение в actionbar игроку");
                sender.sendMessage("§e| '-------------------------------------------------------");
                sender.sendMessage("§e'---------------------------------------------------------");
                sender.sendMessage("§e");
                return true;
            }else if(args[0].equalsIgnoreCase("msg") && args[1].equalsIgnoreCase("title")){
                // The form is msg title <player> <text>. Only args[3] is used, so "/tapi msg title
                // Bob Hello world" shows just "Hello".
                Player player = args.length < 4 ? null : Bukkit.getPlayer(args[2]);
                if (player == null) return false;
                player.sendTitle(args[3].replace("&", "§"),null );
                return true;
            } else if(args[0].equalsIgnoreCase("msg") && args[1].equalsIgnoreCase("all")){
                Player player = args.length < 4 ? null : Bukkit.getPlayer(args[2]);
                if (player == null) return false;
                player.sendMessage(args[3].replace("&", "§"));
                player.sendTitle(args[3].replace("&", "§"),null );
                return true;
            } else if(args[0].equalsIgnoreCase("msg") && args[1].equalsIgnoreCase("ab")){
                Player player = args.length < 4 ? null : Bukkit.getPlayer(args[2]);
                if (player == null) return false;
                // fromLegacyText turns the section-sign codes into coloured chat components for
                // the action bar.
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(args[3].replace("&", "§")));
                return true;
            }
        }
        return false;
    }
}
