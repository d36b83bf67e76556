/*
 * Pairs a command sender with its arguments, so a sub-command can run code for one sender type.
 */
package me.selvebex.fireitems.commands.common;

import java.util.function.BiConsumer;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permissible;

public class SenderContext {


    private final CommandSender sender;
    private final String[] args;

    public SenderContext(CommandSender sender, String[] args) {
        this.sender = sender;
        this.args = args;
    }



    /**
     * Casts the sender and runs the consumer, returning true; returns false without running it
     * when the sender is not that type.
     */
    public <T extends Permissible> boolean executeBy(Class<T> type, BiConsumer<T, String[]> consumer) {
        if (type.isInstance(this.sender)) {
            consumer.accept(type.cast(this.sender), this.args);
            return true;
        }
        return false;
    }

}
