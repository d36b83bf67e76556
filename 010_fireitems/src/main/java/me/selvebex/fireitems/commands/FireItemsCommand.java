/*
 * Base for one sub-command. execute checks the permission fireitems.command.<parent>, or
 * fireitems.command.<parent>.<name> when a name is set, and then hands a SenderContext to the
 * subclass's dispatch. Replies go through send, which builds the message key under the commands
 * section from the same parent and name path plus a section such as usage, no-perm or
 * wrong-sender.
 */
package me.selvebex.fireitems.commands;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.commands.common.SenderContext;
import me.selvebex.fireitems.messages.EnumMessages;
import me.selvebex.fireitems.utils.Utils;

import org.bukkit.command.CommandSender;

public abstract class FireItemsCommand {

    private final FireItemsPlugin plugin;
    private final String parent;
    private final String name;

    protected FireItemsCommand(FireItemsPlugin plugin, String parent, String name) {
        this.plugin = plugin;
        this.parent = parent;
        this.name = name;
    }

    public final void execute(CommandSender sender, String[] args) {
        // A null name means the command is addressed by its parent alone, so the permission has no
        // trailing segment; for example, parent give checks fireitems.command.give.
        if (this.name == null) {
            if (!sender.hasPermission(String.join(".", "fireitems.command", this.parent))) {
                this.send(sender, "no-perm");
                return;
            }
        } else if (!sender.hasPermission(String.join(".", "fireitems.command", this.parent, this.name))) {
            this.send(sender, "no-perm");
            return;
        }
        // dispatch returns false when the sender is not the type the subclass accepts, and that
        // result alone triggers the wrong-sender reply.
        if (!this.dispatch(new SenderContext(sender, args))) {
            this.sendWrongSender(sender);
        }
    }

    public final void send(CommandSender sender, String section, Object... args) {
        if (this.name != null) {
            this.plugin.getMessages().sendMessage(sender, Utils.concat(EnumMessages.COMMANDS, this.parent, this.name, section), args);
        } else {
            this.plugin.getMessages().sendMessage(sender, Utils.concat(EnumMessages.COMMANDS, this.parent, section), args);
        }
    }

    protected final void sendUsage(CommandSender sender) {
        this.send(sender, "usage");
    }

    protected abstract boolean dispatch(SenderContext ctx);

    private void sendWrongSender(CommandSender sender) {
        this.send(sender, "wrong-sender");
    }

    public FireItemsPlugin getPlugin() {
        return this.plugin;
    }
}
