// Stand-in for CommonLib's CommandArgs: who ran a command.
package commonlib.com.minnymin.command;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandArgs {
    private final CommandSender sender;

    public CommandArgs(CommandSender sender) { this.sender = sender; }

    public void sendMessage(String message) { sender.sendMessage(message); }

    /** The player who ran it, or null for the console. */
    public Player getPlayer() { return sender instanceof Player p ? p : null; }
}
