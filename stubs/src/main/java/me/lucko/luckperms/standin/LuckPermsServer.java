// Part of the LuckPerms stand-in (net.luckperms.standin.LuckPermsPlugin, the plug-in "LuckPerms"): the server side of
// its (served) API v4, over the same users: each one's primary group ("default" until set), prefix, suffix and
// permission nodes; the API objects answer the calls our plug-ins make. The plug-in's command sets them ("lp user NAME
// parent set GROUP", "lp user NAME meta setprefix|setsuffix TEXT", "lp user NAME permission set|unset NODE"). With
// PlaceholderAPI it answers %luckperms_prefix% and %luckperms_suffix%.
package me.lucko.luckperms.standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Comparator;
import java.util.Optional;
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

import net.luckperms.standin.LuckPermsPlugin;

import org.bukkit.entity.Player;

/**
 * Builds the v4 API objects as proxies over the users kept by the plug-in lp and registers them as
 * the provider of LuckPerms.getApi() and as a service; any call it does not answer throws
 * UnsupportedOperationException, unlike LuckPerms, which implements the whole API.
 */
public final class LuckPermsServer {
    private final LuckPermsPlugin lp;

    private LuckPermsServer(LuckPermsPlugin lp) { this.lp = lp; }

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

    private static Node node(String permission) {
        return proxy(Node.class, permission, (m, a) -> switch (m.getName()) {
            case "getPermission" -> permission;
            // Always true, even for a node set to false, unlike LuckPerms, where getValue gives
            // the node's own value.
            case "getValue" -> true;
            default -> unsupported(m);
        });
    }

    private User user(UUID id) {
        MetaData meta = proxy(MetaData.class, "meta of " + id, (m, a) -> switch (m.getName()) {
            case "getPrefix" -> lp.prefix(id);
            case "getSuffix" -> lp.suffix(id);
            default -> unsupported(m);
        });
        UserData data = proxy(UserData.class, "data of " + id, (m, a) -> m.getName().equals("getMetaData") ? meta : unsupported(m));
        return proxy(User.class, "user " + id, (m, a) -> switch (m.getName()) {
            case "getUuid" -> id;
            case "getName" -> lp.name(id);
            case "getPrimaryGroup" -> lp.group(id);
            case "getCachedData" -> data;
            case "setPermission" -> lp.permission(id, ((Node) a[0]).getPermission(), true) ? DataMutateResult.SUCCESS : DataMutateResult.ALREADY_HAS;
            case "unsetPermission" -> lp.permission(id, ((Node) a[0]).getPermission(), false) ? DataMutateResult.SUCCESS : DataMutateResult.LACKS;
            case "getPermissions" -> {
                TreeSet<Node> set = new TreeSet<>(Comparator.comparing(Node::getPermission));
                lp.permissions(id).forEach(n -> set.add(node(n)));
                yield set;
            }
            default -> unsupported(m);
        });
    }

    /** Registers the API v4 (LuckPerms.getApi() and the LuckPermsApi service) for the plug-in lp, and its placeholders. */
    public static void serve(LuckPermsPlugin lp) { new LuckPermsServer(lp).enable(); }

    private void enable() {
        // Only getUser(UUID) is answered; a lookup by name throws, unlike LuckPerms, whose v4
        // UserManager also finds users by name.
        UserManager userManager = proxy(UserManager.class, "users", (m, a) -> m.getName().equals("getUser") && a[0] instanceof UUID id ? user(id) : unsupported(m));
        ContextManager contextManager = proxy(ContextManager.class, "contexts", (m, a) -> switch (m.getName()) {
            // Every player gets the global context, unlike LuckPerms, which works out each
            // player's own contexts.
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
        lp.getServer().getServicesManager().register(LuckPermsApi.class, api, lp, org.bukkit.plugin.ServicePriority.Normal);
        if (lp.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) new PlaceholderExpansion() {
            @Override
            public String getIdentifier() { return "luckperms"; }

            @Override
            public String getAuthor() { return "stand-in"; }

            @Override
            public String getVersion() { return "stand-in"; }

            @Override
            public String onPlaceholderRequest(Player p, String params) {
                if (p == null) return "";
                String prefix = lp.prefix(p.getUniqueId()), suffix = lp.suffix(p.getUniqueId());
                return params.equals("prefix") ? (prefix == null ? "" : prefix) : params.equals("suffix") ? (suffix == null ? "" : suffix) : null;
            }
        }.register();
    }
}
