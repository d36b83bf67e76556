// Stand-in for the LuckPerms plug-in ("LuckPerms"): the server side of its (served) API, v4. Each user has a primary
// group ("default" until set), a prefix, a suffix and its own permission nodes, in memory; the API objects answer the
// calls our plug-ins make. Its command: "lp user NAME parent set GROUP", "lp user NAME meta setprefix|setsuffix TEXT",
// "lp user NAME permission set|unset NODE". With PlaceholderAPI it answers %luckperms_prefix% and %luckperms_suffix%.
package me.lucko.luckperms.standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.BiFunction;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.lucko.luckperms.LuckPerms;
import me.lucko.luckperms.api.Contexts;
import me.lucko.luckperms.api.DataMutateResult;
import me.lucko.luckperms.api.LuckPermsApi;
import me.lucko.luckperms.api.Node;
import me.lucko.luckperms.api.NodeFactory;
import me.lucko.luckperms.api.User;
import me.lucko.luckperms.api.caching.MetaData;
import me.lucko.luckperms.api.caching.UserData;
import me.lucko.luckperms.api.context.ContextManager;
import me.lucko.luckperms.api.manager.UserManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.entity.Player;

public class LuckPermsServer extends StandInPlugin {
    /** What LuckPerms holds for one user. */
    static final class Holder {
        String name, group = "default", prefix, suffix;
        final Set<String> nodes = new LinkedHashSet<>();
    }

    private final Map<UUID, Holder> users = new HashMap<>();

    public LuckPermsServer() { super("LuckPerms", "lp"); }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, String show, BiFunction<Method, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(LuckPermsServer.class.getClassLoader(), new Class<?>[] {type}, (self, m, a) -> switch (m.getName()) {
            case "toString" -> show;
            case "hashCode" -> show.hashCode();
            case "equals" -> a[0] != null && Proxy.isProxyClass(a[0].getClass()) && a[0].toString().equals(show);
            default -> answer.apply(m, a);
        });
    }

    private static Object unsupported(Method m) { throw new UnsupportedOperationException("LuckPerms stand-in: " + m); }

    private Holder holder(UUID id) {
        return users.computeIfAbsent(id, k -> {
            Holder h = new Holder();
            h.name = Bukkit.getPlayer(k) != null ? Bukkit.getPlayer(k).getName() : null;
            return h;
        });
    }

    private static Node node(String permission) {
        return proxy(Node.class, permission, (m, a) -> switch (m.getName()) {
            case "getPermission" -> permission;
            case "getValue" -> true;
            default -> unsupported(m);
        });
    }

    private User user(UUID id) {
        Holder h = holder(id);
        MetaData meta = proxy(MetaData.class, "meta of " + id, (m, a) -> switch (m.getName()) {
            case "getPrefix" -> h.prefix;
            case "getSuffix" -> h.suffix;
            default -> unsupported(m);
        });
        UserData data = proxy(UserData.class, "data of " + id, (m, a) -> m.getName().equals("getMetaData") ? meta : unsupported(m));
        return proxy(User.class, "user " + id, (m, a) -> switch (m.getName()) {
            case "getUuid" -> id;
            case "getName" -> h.name;
            case "getPrimaryGroup" -> h.group;
            case "getCachedData" -> data;
            case "setPermission" -> h.nodes.add(((Node) a[0]).getPermission()) ? DataMutateResult.SUCCESS : DataMutateResult.ALREADY_HAS;
            case "unsetPermission" -> h.nodes.remove(((Node) a[0]).getPermission()) ? DataMutateResult.SUCCESS : DataMutateResult.LACKS;
            case "getPermissions" -> {
                TreeSet<Node> set = new TreeSet<>(Comparator.comparing(Node::getPermission));
                h.nodes.forEach(n -> set.add(node(n)));
                yield set;
            }
            default -> unsupported(m);
        });
    }

    @Override
    public void onEnable() {
        UserManager userManager = proxy(UserManager.class, "users", (m, a) -> m.getName().equals("getUser") && a[0] instanceof UUID id ? user(id) : unsupported(m));
        ContextManager contextManager = proxy(ContextManager.class, "contexts", (m, a) -> switch (m.getName()) {
            case "lookupApplicableContexts" -> Optional.of(Contexts.global());
            case "getStaticContexts" -> Contexts.global();
            default -> unsupported(m);
        });
        NodeFactory nodeFactory = proxy(NodeFactory.class, "nodes", (m, a) -> m.getName().equals("newBuilder")
                ? proxy(Node.Builder.class, "builder " + a[0], (m2, a2) -> m2.getName().equals("build") ? node((String) a[0]) : unsupported(m2)) : unsupported(m));
        LuckPermsApi api = proxy(LuckPermsApi.class, "api", (m, a) -> switch (m.getName()) {
            case "getUserManager" -> userManager;
            case "getContextManager" -> contextManager;
            case "getNodeFactory" -> nodeFactory;
            default -> unsupported(m);
        });
        try {
            Method register = LuckPerms.class.getDeclaredMethod("registerProvider", LuckPermsApi.class);
            register.setAccessible(true);
            register.invoke(null, api);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        getServer().getServicesManager().register(LuckPermsApi.class, api, this, org.bukkit.plugin.ServicePriority.Normal);
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) new PlaceholderExpansion() {
            @Override
            public String getIdentifier() { return "luckperms"; }

            @Override
            public String getAuthor() { return "stand-in"; }

            @Override
            public String getVersion() { return "stand-in"; }

            @Override
            public String onPlaceholderRequest(Player p, String params) {
                if (p == null) return "";
                Holder h = holder(p.getUniqueId());
                return params.equals("prefix") ? (h.prefix == null ? "" : h.prefix) : params.equals("suffix") ? (h.suffix == null ? "" : h.suffix) : null;
            }
        }.register();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 5 || !args[0].equals("user")) return false;
        Holder h = holder(Bukkit.getOfflinePlayer(args[1]).getUniqueId());
        h.name = Bukkit.getOfflinePlayer(args[1]).getName();
        String what = args[2] + " " + args[3], value = String.join(" ", Arrays.copyOfRange(args, 4, args.length));
        switch (what) {
            case "parent set" -> h.group = value;
            case "meta setprefix" -> h.prefix = value;
            case "meta setsuffix" -> h.suffix = value;
            case "permission set" -> h.nodes.add(value);
            case "permission unset" -> h.nodes.remove(value);
            default -> {
                return false;
            }
        }
        sender.sendMessage("[LP] " + args[1] + ": " + what + " " + value);
        return true;
    }
}
