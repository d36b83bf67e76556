// Stand-in for the LuckPerms plug-in ("LuckPerms"): the server side of the served LuckPerms API (v5; v4 through
// me.lucko.luckperms.standin.LuckPermsServer), in memory. Each user holds nodes: permissions (an expiry is optional),
// prefixes and suffixes with a priority, and a primary group; its cached meta gives the highest prefix and suffix;
// every change fires NodeAddEvent, NodeRemoveEvent or NodeClearEvent on the event bus; the API is the LuckPerms service
// and LuckPermsProvider's. The command lp sets a user's nodes from the console:
//   lp user NAME info                                       lp user NAME permission set NODE [true|false]
//   lp user NAME permission settemp NODE [true|false] DURATION (30d, 12h, 5m, 10s; what follows is left)
//   lp user NAME permission unset NODE                      lp user NAME parent set GROUP
//   lp user NAME meta setprefix|setsuffix [PRIORITY] PREFIX (1 if none; quoted if it holds spaces)
//   lp user NAME meta removeprefix PRIORITY                 lp user NAME meta clear (prefixes and suffixes)
package net.luckperms.standin;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.EventSubscription;
import net.luckperms.api.event.LuckPermsEvent;
import net.luckperms.api.event.node.NodeAddEvent;
import net.luckperms.api.event.node.NodeClearEvent;
import net.luckperms.api.event.node.NodeRemoveEvent;
import net.luckperms.api.model.PermissionHolder;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.NodeType;
import net.luckperms.api.node.types.PermissionNode;
import net.luckperms.api.node.types.PrefixNode;
import net.luckperms.api.node.types.SuffixNode;
import net.luckperms.api.platform.PlayerAdapter;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;

/**
 * Keeps each user's nodes and primary group in memory and serves them through proxied API v5
 * objects, firing node events to subscribers on the calling thread; nothing is written to storage,
 * unlike LuckPerms, and every node sits in the global context whatever a caller asks for.
 */
public class LuckPermsPlugin extends StandInPlugin {
    /** A node: its kind, key, value, expiry (null for none), and for a prefix or suffix its priority and text. */
    record NodeData(NodeType<?> type, String key, boolean value, Instant expiry, int priority, String meta) {
        static NodeData chat(NodeType<?> type, int priority, String text) {
            return new NodeData(type, type.name().toLowerCase() + "." + priority + "." + text, true, null, priority, text);
        }

        boolean expired() { return expiry != null && expiry.isBefore(Instant.now()); }

        @Override
        public String toString() { return key + " = " + value + (expiry == null ? "" : " (until " + expiry + ")"); }
    }

    private record Subscriber(Class<?> type, Consumer<Object> handler) {}

    private final Map<UUID, List<NodeData>> nodes = new HashMap<>();
    private final Map<UUID, String> groups = new HashMap<>();
    private final List<Subscriber> subscribers = new ArrayList<>();
    private final ImmutableContextSet global = Proxied.of(ImmutableContextSet.class, "global", Map.of("isEmpty", a -> true, "size", a -> 0));
    private final LuckPerms api;

    @SuppressWarnings("unchecked")
    public LuckPermsPlugin() {
        super("LuckPerms", "lp");
        // saveUser completes at once without storing anything, and modifyUser runs the action at
        // once on the calling thread, unlike LuckPerms, which loads the user, applies the change
        // and saves it.
        UserManager users = Proxied.of(UserManager.class, "users", Map.of(
                "getUser", a -> user((UUID) a[0]),
                "saveUser", a -> CompletableFuture.completedFuture(null),
                "modifyUser", a -> {
                    ((Consumer<User>) a[1]).accept(user((UUID) a[0]));
                    return CompletableFuture.completedFuture(null);
                }));
        PlayerAdapter<Player> players = Proxied.of(PlayerAdapter.class, "players", Map.of("getUser", a -> user(((Player) a[0]).getUniqueId())));
        EventBus bus = Proxied.of(EventBus.class, "events", Map.of("subscribe", a -> {
            subscribers.add(new Subscriber((Class<?>) a[a.length - 2], (Consumer<Object>) a[a.length - 1]));
            // The subscription answers no members, so closing it throws
            // UnsupportedOperationException instead of stopping delivery as in LuckPerms.
            return Proxied.of(EventSubscription.class, a[a.length - 1], Map.of());
        }));
        NodeBuilderRegistry builders = Proxied.of(NodeBuilderRegistry.class, "builders", Map.of(
                "forPrefix", a -> builder(PrefixNode.Builder.class, NodeType.PREFIX),
                "forSuffix", a -> builder(SuffixNode.Builder.class, NodeType.SUFFIX)));
        api = Proxied.of(LuckPerms.class, "LuckPerms", Map.of("getUserManager", a -> users, "getPlayerAdapter", a -> players,
                "getEventBus", a -> bus, "getNodeBuilderRegistry", a -> builders));
    }

    @Override
    public void onEnable() {
        getDataFolder().mkdirs();
        getServer().getServicesManager().register(LuckPerms.class, api, this, ServicePriority.Normal);
        try {
            Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
            register.setAccessible(true);
            register.invoke(null, api);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        me.lucko.luckperms.standin.LuckPermsServer.serve(this);
    }

    /** For the API v4: the user's name, primary group, prefix, suffix and permission nodes. */
    public String name(UUID id) { return getServer().getOfflinePlayer(id) == null ? null : getServer().getOfflinePlayer(id).getName(); }

    public String group(UUID id) { return groups.getOrDefault(id, "default"); }

    public String prefix(UUID id) { return chat(id, NodeType.PREFIX); }

    public String suffix(UUID id) { return chat(id, NodeType.SUFFIX); }

    public List<String> permissions(UUID id) { return nodes(id).stream().filter(d -> d.type() == NodeType.PERMISSION).map(NodeData::key).toList(); }

    /** Adds (or removes) a plain permission node; whether it changed anything. */
    public boolean permission(UUID id, String key, boolean add) {
        NodeData d = new NodeData(NodeType.PERMISSION, key, true, null, 0, null);
        return (add ? add(id, d) : remove(id, d)) == DataMutateResult.SUCCESS;
    }

    private List<NodeData> nodes(UUID id) {
        List<NodeData> own = nodes.computeIfAbsent(id, k -> new ArrayList<>());
        own.removeIf(NodeData::expired);
        return own;
    }

    /**
     * Gives a user for any UUID, known or not, unlike LuckPerms, whose getUser gives null for a
     * user not loaded in memory.
     */
    private User user(UUID id) {
        String name = name(id);
        // Any argument to clear is taken as a Predicate<Node>, so clear(ContextSet) fails with a
        // ClassCastException here, unlike LuckPerms, where it clears the nodes in those contexts.
        NodeMap data = Proxied.of(NodeMap.class, id, Map.of(
                "add", a -> add(id, (NodeData) Proxied.identity(a[0])),
                "remove", a -> remove(id, (NodeData) Proxied.identity(a[0])),
                "clear", a -> clear(id, d -> a.length == 0 || ((Predicate<Node>) a[0]).test(node(d))),
                "toMap", a -> Map.of(global, nodes(id).stream().map(this::node).toList())));
        CachedMetaData meta = Proxied.of(CachedMetaData.class, id, Map.of("getPrefix", a -> chat(id, NodeType.PREFIX), "getSuffix", a -> chat(id, NodeType.SUFFIX)));
        CachedDataManager cached = Proxied.of(CachedDataManager.class, id, Map.of("getMetaData", a -> meta));
        PermissionHolder.Identifier identifier = Proxied.of(PermissionHolder.Identifier.class, id,
                Map.of("getType", a -> PermissionHolder.Identifier.USER_TYPE, "getName", a -> id.toString()));
        return Proxied.of(User.class, id, Map.of("getUniqueId", a -> id, "getUsername", a -> name, "getFriendlyName", a -> name,
                "getIdentifier", a -> identifier, "getCachedData", a -> cached, "data", a -> data));
    }

    /** The text of the user's prefix or suffix of the highest priority, or null. */
    private String chat(UUID id, NodeType<?> type) {
        return nodes(id).stream().filter(d -> d.type() == type).max((x, y) -> Integer.compare(x.priority(), y.priority())).map(NodeData::meta).orElse(null);
    }

    private Node node(NodeData d) {
        Class<? extends Node> type = d.type() == NodeType.PREFIX ? PrefixNode.class : d.type() == NodeType.SUFFIX ? SuffixNode.class : PermissionNode.class;
        return Proxied.of(type, d, Map.of("getType", a -> d.type(), "getKey", a -> d.key(), "getValue", a -> d.value(), "getPriority", a -> d.priority(),
                "getMetaValue", a -> d.meta(), "getContexts", a -> global, "hasExpiry", a -> d.expiry() != null, "getExpiry", a -> d.expiry(),
                "hasExpired", a -> d.expired()));
    }

    /** A node builder of the API: its setters fill these fields, build() makes the node. */
    private <B> B builder(Class<B> type, NodeType<?> kind) {
        Object[] self = new Object[1];
        Object[] text = new Object[1];
        int[] priority = new int[1];
        self[0] = Proxied.of(type, kind, Map.of(
                kind == NodeType.PREFIX ? "prefix" : "suffix", a -> { text[0] = a[0]; return self[0]; },
                "priority", a -> { priority[0] = (Integer) a[0]; return self[0]; },
                "build", a -> node(NodeData.chat(kind, priority[0], (String) text[0]))));
        return type.cast(self[0]);
    }

    private DataMutateResult add(UUID id, NodeData d) {
        if (nodes(id).contains(d)) return DataMutateResult.FAIL_ALREADY_HAS;
        nodes(id).add(d);
        post(NodeAddEvent.class, id, "getNode", node(d));
        return DataMutateResult.SUCCESS;
    }

    private DataMutateResult remove(UUID id, NodeData d) {
        if (!nodes(id).remove(d)) return DataMutateResult.FAIL_LACKS;
        post(NodeRemoveEvent.class, id, "getNode", node(d));
        return DataMutateResult.SUCCESS;
    }

    private Object clear(UUID id, Predicate<NodeData> which) {
        List<NodeData> gone = nodes(id).stream().filter(which).toList();
        nodes(id).removeAll(gone);
        if (!gone.isEmpty()) post(NodeClearEvent.class, id, "getNodes", new LinkedHashSet<>(gone.stream().map(this::node).toList()));
        return null;
    }

    /** Every subscriber to this kind of event (or a kind above it) gets it, at once. */
    private void post(Class<? extends LuckPermsEvent> type, UUID id, String member, Object value) {
        LuckPermsEvent event = Proxied.of(type, type.getSimpleName(), Map.of(member, a -> value, "getTarget", a -> user(id), "getLuckPerms", a -> api, "getEventType", a -> type));
        for (Subscriber s : new ArrayList<>(subscribers)) if (s.type().isAssignableFrom(type)) s.handler().accept(event);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        List<String> w = new ArrayList<>();
        Matcher words = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(String.join(" ", args));
        while (words.find()) w.add(words.group(1) != null ? words.group(1) : words.group(2));
        try {
            OfflinePlayer player = getServer().getOfflinePlayer(w.get(1));
            UUID id = player.getUniqueId();
            String name = player.getName(), what = w.get(2) + (w.size() > 3 ? " " + w.get(3) : "");
            if (!w.get(0).equals("user")) throw new IllegalArgumentException(w.get(0));
            switch (what) {
                case "info" -> {
                    sender.sendMessage(name + "'s nodes: " + nodes(id));
                    return true;
                }
                case "permission set", "permission settemp" -> {
                    int at = 5;
                    boolean value = w.size() <= at || !w.get(at).matches("(?i)true|false") || Boolean.parseBoolean(w.get(at++));
                    Instant expiry = what.endsWith("settemp") ? Instant.now().plus(duration(w.get(at))) : null;
                    NodeData d = new NodeData(NodeType.PERMISSION, w.get(4), value, expiry, 0, null);
                    sender.sendMessage(add(id, d) == DataMutateResult.SUCCESS ? name + " now has " + d + "." : name + " already has " + w.get(4) + ".");
                }
                case "permission unset" -> {
                    nodes(id).stream().filter(d -> d.type() == NodeType.PERMISSION && d.key().equals(w.get(4))).toList().forEach(d -> remove(id, d));
                    sender.sendMessage(name + " no longer has " + w.get(4) + ".");
                }
                case "meta setprefix", "meta setsuffix" -> {
                    NodeType<?> type = what.endsWith("prefix") ? NodeType.PREFIX : NodeType.SUFFIX;
                    boolean ranked = w.size() > 5 && w.get(4).matches("\\d+");
                    int priority = ranked ? Integer.parseInt(w.get(4)) : 1;
                    String text = String.join(" ", w.subList(ranked ? 5 : 4, w.size()));
                    clear(id, d -> d.type() == type && d.priority() == priority);
                    add(id, NodeData.chat(type, priority, text));
                    sender.sendMessage(name + " now has the " + type.name().toLowerCase() + " \"" + text + "\" at priority " + priority + ".");
                }
                case "parent set" -> {
                    groups.put(id, w.get(4));
                    sender.sendMessage(name + " is now in the group " + w.get(4) + ".");
                }
                case "meta removeprefix" -> {
                    int priority = Integer.parseInt(w.get(4));
                    nodes(id).stream().filter(d -> d.type() == NodeType.PREFIX && d.priority() == priority).toList().forEach(d -> remove(id, d));
                    sender.sendMessage(name + " has no prefix at priority " + priority + ".");
                }
                case "meta clear" -> {
                    clear(id, d -> d.type() != NodeType.PERMISSION);
                    sender.sendMessage(name + " has no prefix or suffix.");
                }
                default -> throw new IllegalArgumentException(what);
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            sender.sendMessage("Usage: /lp user <name> info | permission set|settemp|unset <node> [true|false] [duration] | meta setprefix|removeprefix|clear ...");
        }
        return true;
    }

    /** 30d, 12h, 5m or 10s. */
    private static Duration duration(String text) {
        Matcher m = Pattern.compile("(\\d+)([smhd])").matcher(text);
        if (!m.matches()) throw new IllegalArgumentException(text);
        return Duration.ofSeconds(Long.parseLong(m.group(1)) * Map.of("s", 1L, "m", 60L, "h", 3600L, "d", 86400L).get(m.group(2)));
    }
}
