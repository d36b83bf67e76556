// Stand-in for Bukkit's PluginLogger: the server's logger, with "[PluginName] " before each line.
package org.bukkit.plugin;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class PluginLogger extends Logger {
    private final String prefix;

    public PluginLogger(Plugin plugin) {
        super(plugin.getClass().getCanonicalName(), null);
        this.prefix = "[" + plugin.getDescription().getName() + "] ";
        setParent(plugin.getServer().getLogger());
    }

    @Override
    public void log(LogRecord logRecord) {
        logRecord.setMessage(prefix + logRecord.getMessage());
        super.log(logRecord);
    }
}
