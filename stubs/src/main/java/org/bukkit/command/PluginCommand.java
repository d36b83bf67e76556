// Stand-in for Bukkit's PluginCommand: a command from plugin.yml, run by the plug-in's executor.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // A disabled plug-in's command returns true silently here; Bukkit throws a
        // CommandException instead.
        if (!owningPlugin.isEnabled() || !testPermission(sender)) return true;
        boolean success;
        try {
            success = (executor == null ? owningPlugin : executor).onCommand(sender, this, commandLabel, args);
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing command '" + commandLabel + "' in plugin " + owningPlugin.getName(), ex);
        }
        if (!success && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", commandLabel).split("\n")) sender.sendMessage(line);
        }
        return success;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public CommandExecutor getExecutor() { return executor == null ? owningPlugin : executor; }

    public Plugin getPlugin() { return owningPlugin; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    public TabCompleter getTabCompleter() { return completer; }

    /** The completions for the last argument: the completer's, else the executor's if it completes, else none. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // A completer's null becomes an empty list here; Bukkit then asks the executor, and after
        // that offers online players' names.
        TabCompleter c = completer != null ? completer : executor instanceof TabCompleter t ? t : null;
        List<String> out = c == null ? null : c.onTabComplete(sender, this, alias, args);
        return out == null ? List.of() : out;
    }
}
