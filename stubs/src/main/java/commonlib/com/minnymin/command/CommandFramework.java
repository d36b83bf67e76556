// Stand-in for CommonLib's command framework: registers an object's @Command methods as server commands. A command
// line runs the method of the longest name it matches ("/kit lord x" runs "kit.lord" before "kit"); one marked
// inGameOnly refuses the console.
package commonlib.com.minnymin.command;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class CommandFramework {
    private final Plugin plugin;
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, Object> handlers = new HashMap<>();

    public CommandFramework(Plugin plugin) { this.plugin = plugin; }

    public void registerCommands(Object handler) {
        for (Method m : handler.getClass().getMethods()) {
            Command c = m.getAnnotation(Command.class);
            if (c == null || m.getParameterCount() != 1 || m.getParameterTypes()[0] != CommandArgs.class) continue;
            String[] names = Arrays.copyOf(c.aliases(), c.aliases().length + 1);
            names[names.length - 1] = c.name();
            for (String name : names) {
                methods.put(name.toLowerCase(), m);
                handlers.put(name.toLowerCase(), handler);
                String root = name.split("\\.")[0].toLowerCase();
                CraftServer server = (CraftServer) Bukkit.getServer();
                if (server.getCommand(plugin.getName().toLowerCase() + ":" + root) == null) {
                    server.getCommandMap().register(plugin.getName(), new org.bukkit.command.Command(root) {
                        @Override
                        public boolean execute(CommandSender sender, String label, String[] args) { return run(sender, label, args); }
                    });
                }
            }
        }
    }

    private boolean run(CommandSender sender, String label, String[] args) {
        for (int i = args.length; i >= 0; i--) {
            String name = String.join(".", Arrays.copyOf(args, i)).toLowerCase();
            name = label.toLowerCase() + (i > 0 ? "." + name : "");
            Method m = methods.get(name);
            if (m == null) continue;
            // No permission check comes before running, unlike CommonLib's, which checks the
            // command's permission.
            if (m.getAnnotation(Command.class).inGameOnly() && !(sender instanceof Player)) {
                sender.sendMessage("This command is only performable in game");
                return true;
            }
            try {
                // The handler gets only the sender; the label and arguments are not passed on,
                // unlike CommonLib's.
                m.invoke(handlers.get(name), new CommandArgs(sender));
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Rethrows the cause as a CommandException, where CommonLib's framework only
                // prints the stack trace.
                throw new CommandException("Unhandled exception executing command '" + label + "' in plugin " + plugin.getName(), e.getCause() == null ? e : e.getCause());
            }
            return true;
        }
        return false;
    }
}
