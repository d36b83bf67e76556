// Stand-in for the Minecraft server with Bukkit: worlds, players, plug-ins, commands, scheduler and services, all
// in memory. Everything it is asked to show prints on its output as one line (colour codes left out) and is kept,
// so the console and the tests can read it. join, quit and the players' own actions are the game's side.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.earth2me.essentials.Essentials;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.ubivashka.vk.bukkit.BukkitVkApiPlugin;
import com.vk.standin.VkApiServer;

import litebans.standin.LiteBansPlugin;

import net.luckperms.standin.LuckPermsPlugin;


import net.milkbowl.vault.Vault;

import org.black_ixx.playerpoints.PlayerPoints;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.boss.CraftBossBar;
import org.bukkit.craftbukkit.v1_12_R1.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEnderCrystal;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftVillager;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_12_R1.scheduler.CraftScheduler;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.SimpleServicesManager;

/**
 * Runs a whole server in one object on the caller's thread: the constructor makes itself the
 * Bukkit server, sends the "Minecraft" and root loggers through print, makes three worlds and
 * enables the bundled plug-ins before adding say, ban and give. Time passes only when tick is
 * called, and join, quit and chat fire the login, join, quit and chat events directly, where a
 * real server drives these from its network and main loop. Commands share one map: a plug-in's
 * command goes in under its prefixed label, replacing any earlier one, and under the bare label
 * only while that is still free.
 */
public class CraftServer implements Server {
    private final File container;
    private final PrintStream out;
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final Logger logger = Logger.getLogger("Minecraft");
    private final SimplePluginManager pluginManager = new SimplePluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler();
    private final SimpleServicesManager servicesManager = new SimpleServicesManager();
    private final CraftItemFactory itemFactory = new CraftItemFactory();
    private final ConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private final Set<String> banned = new HashSet<>();
    private final Set<CraftPlayer> leaving = new HashSet<>();

    /** A server whose worlds and plugins folder lie in container, printing to out. */
    public CraftServer(File container, PrintStream out) {
        this.container = container;
        this.out = out;
        Bukkit.setServer(this);
        for (Handler h : logger.getHandlers()) logger.removeHandler(h);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                print("[console] " + (r.getLevel().intValue() >= Level.WARNING.intValue() ? r.getLevel() + ": " : "") + r.getMessage());
                for (Throwable t = r.getThrown(); t != null; t = t.getCause()) {
                    print("[console] " + (t == r.getThrown() ? "" : "Caused by: ") + t);
                    if (t.getStackTrace().length > 0) print("[console]     at " + t.getStackTrace()[0]);
                }
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        // What plug-ins log on the root logger shows the same way.
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        root.addHandler(logger.getHandlers()[0]);
        VkApiServer.start();
        getPluginsFolder().mkdirs();
        createWorld(new WorldCreator("world"));
        createWorld(new WorldCreator("world_nether").environment(World.Environment.NETHER));
        createWorld(new WorldCreator("world_the_end").environment(World.Environment.THE_END));
        for (StandInPlugin p : new StandInPlugin[] {
                new WorldGuardPlugin(),
                new Vault(),
                new Essentials(),
                new PlayerPoints(),
                new ru.den_abr.commonlib.CommonLib(),
                new com.comphenix.protocol.ProtocolLib(),
                new com.gmail.filoghost.holographicdisplays.HolographicDisplays(),
                new me.clip.placeholderapi.PlaceholderAPIPlugin(),
                new ru.tehkode.permissions.bukkit.PermissionsEx(),
                new ru.Den_Abr.SimplePerms.SimplePerms(),
                new LuckPermsPlugin(), new BukkitVkApiPlugin(), new LiteBansPlugin(),
                new com.sk89q.worldedit.bukkit.WorldEditPlugin(),
                new ru.jampire.meconomy.MEconomy(),
        }) {
            pluginManager.addPlugin(p);
            registerCommands(p);
            p.onEnable();
        }
        serverCommand("say", "<message>", (sender, args) -> broadcastMessage("[" + (sender instanceof Player ? sender.getName() : "Server") + "] " + String.join(" ", args)));
        serverCommand("ban", "<player> [reason]", (sender, args) -> {
            banned.add(args[0].toLowerCase());
            Player target = getPlayerExact(args[0]);
            if (target != null) target.kickPlayer("Banned by an operator.");
            sender.sendMessage("Banned player " + args[0]);
        });
        serverCommand("give", "<player> <item> [amount]", (sender, args) -> {
            Player target = getPlayerExact(args[0]);
            org.bukkit.Material material = args.length > 1 ? org.bukkit.Material.matchMaterial(args[1]) : null;
            if (target == null || material == null) sender.sendMessage(target == null ? "No player was found" : "Unknown item " + (args.length > 1 ? args[1] : ""));
            else {
                int amount = args.length > 2 ? Integer.parseInt(args[2]) : 1;
                target.getInventory().addItem(new ItemStack(material, amount));
                sender.sendMessage("Gave " + amount + " " + material + " to " + target.getName());
            }
        });
    }

    /**
     * One of the server's own commands, for ops and the console: its usage when it is given no arguments. A stand-in
     * plug-in that owns the same name keeps it (LiteBans' ban), as a plug-in's command takes the server's place.
     */
    private void serverCommand(String name, String usage, BiConsumer<CommandSender, String[]> action) {
        Command command = new Command(name) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (!testPermission(sender)) return true;
                if (args.length == 0) sender.sendMessage("Usage: /" + name + " " + usage);
                else action.accept(sender, args);
                return true;
            }
        };
        command.setPermission("minecraft.command." + name);
        commands.putIfAbsent(name, command);
    }

    public File getPluginsFolder() { return new File(container, "plugins"); }

    /** Prints one line of what the server shows, without colour codes, and keeps it. */
    public void print(String line) {
        String plain = ChatColor.stripColor(line);
        output.add(plain);
        out.println(plain);
    }

    /** Whether the player is on its way out (its PlayerQuitEvent runs), so a kick then has nothing to do. */
    public boolean isLeaving(CraftPlayer p) { return leaving.contains(p); }

    /** Every line printed so far. */
    public List<String> getOutput() { return output; }

    /** How the console shows an item: type, damage, amount, then name, lore and the rest of its meta. */
    public static String describe(ItemStack item) {
        String meta = item.hasItemMeta() ? " " + item.getItemMeta() : "";
        return item.getType() + (item.getDurability() != 0 ? ":" + item.getDurability() : "") + " x" + item.getAmount() + meta;
    }

    public void printSlots(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) print("  " + i + ": " + describe(item));
        }
    }

    /**
     * Loads the plug-ins found in these jars or folders, registers their commands, and enables them: those that load at
     * STARTUP, then the server's worlds load (WorldLoadEvent), then the others.
     */
    public void loadPlugins(List<URL> roots) {
        List<Plugin> loaded = pluginManager.loadPlugins(roots);
        for (Plugin p : loaded) registerCommands(p);
        for (Plugin p : loaded) if (p.getDescription().getLoad() == org.bukkit.plugin.PluginLoadOrder.STARTUP) pluginManager.enablePlugin(p);
        for (World w : getWorlds()) pluginManager.callEvent(new org.bukkit.event.world.WorldLoadEvent(w));
        for (Plugin p : loaded) pluginManager.enablePlugin(p);
    }

    private void registerCommands(Plugin plugin) {
        String prefix = plugin.getName().toLowerCase() + ":";
        plugin.getDescription().getCommands().forEach((name, keys) -> {
            PluginCommand c = new PluginCommand(name, plugin);
            if (keys.get("description") != null) c.setDescription(keys.get("description").toString());
            if (keys.get("usage") != null) c.setUsage(keys.get("usage").toString());
            if (keys.get("permission") != null) c.setPermission(keys.get("permission").toString());
            if (keys.get("permission-message") != null) c.setPermissionMessage(keys.get("permission-message").toString());
            Object aliases = keys.get("aliases");
            if (aliases instanceof List<?> l) c.setAliases(l.stream().map(String::valueOf).toList());
            else if (aliases != null) c.setAliases(List.of(aliases.toString()));
            commands.put(prefix + name.toLowerCase(), c);
            commands.putIfAbsent(name.toLowerCase(), c);
            for (String alias : c.getAliases()) {
                commands.put(prefix + alias.toLowerCase(), c);
                commands.putIfAbsent(alias.toLowerCase(), c);
            }
        });
    }

    public Command getCommand(String name) { return commands.get(name.toLowerCase()); }

    /** The command map, for a plug-in that makes its commands at run time rather than in plugin.yml. */
    public CommandMap getCommandMap() {
        return (prefix, c) -> {
            for (String label : c.getAliases()) {
                commands.put(prefix.toLowerCase() + ":" + label.toLowerCase(), c);
                commands.putIfAbsent(label.toLowerCase(), c);
            }
            commands.put(prefix.toLowerCase() + ":" + c.getName().toLowerCase(), c);
            return commands.putIfAbsent(c.getName().toLowerCase(), c) == null;
        };
    }

    /** The permission's default from the plugin.yml files (true, false, op, not op); op when none names it. */
    public boolean permissionDefault(String node, boolean op) {
        for (Plugin p : pluginManager.getPlugins()) {
            Map<String, Object> perm = p.getDescription().getPermissions().get(node);
            Object def = perm == null ? null : perm.get("default");
            if (def != null) {
                String d = def.toString().toLowerCase().replace(" ", "").replace("_", "");
                return d.equals("true") || (d.equals("op") && op) || ((d.equals("notop") || d.equals("!op") || d.equals("nonop")) && !op);
            }
        }
        return op;
    }

    /**
     * The player Name joins (or is already on): AsyncPlayerPreLoginEvent, PlayerLoginEvent (a refusal of either leaves it
     * offline), PlayerJoinEvent, then the join message to everyone. A banned player stays out.
     */
    public CraftPlayer join(String name) {
        CraftPlayer p = players.get(name.toLowerCase());
        if (p != null && p.isOnline()) return p;
        if (p == null) players.put(name.toLowerCase(), p = new CraftPlayer(this, name, getWorlds().get(0).getSpawnLocation()));
        if (banned.contains(name.toLowerCase())) {
            print("[" + p.getName() + " kicked] You are banned from this server.");
            return p;
        }
        AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(name, p.getAddress().getAddress(), p.getUniqueId());
        pluginManager.callEvent(login);
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            print("[" + name + " cannot log in] " + login.getKickMessage());
            return p;
        }
        PlayerLoginEvent sync = new PlayerLoginEvent(p);
        pluginManager.callEvent(sync);
        if (sync.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            print("[" + name + " cannot log in] " + sync.getKickMessage());
            return p;
        }
        p.setOnline(true);
        PlayerJoinEvent event = new PlayerJoinEvent(p, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        if (p.isOnline() && event.getJoinMessage() != null && !event.getJoinMessage().isEmpty()) broadcastMessage(event.getJoinMessage());
        return p;
    }

    /** The player leaves: its open inventory shuts, PlayerQuitEvent, then the quit message to everyone. */
    public void quit(CraftPlayer p, String quitMessage) {
        if (!p.isOnline()) return;
        p.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(p, quitMessage == null ? ChatColor.YELLOW + p.getName() + " left the game" : quitMessage);
        leaving.add(p);
        pluginManager.callEvent(event);
        leaving.remove(p);
        p.setOnline(false);
        if (event.getQuitMessage() != null && !event.getQuitMessage().isEmpty()) broadcastMessage(event.getQuitMessage());
    }

    /** The player types a line in chat: a command (PlayerCommandPreprocessEvent, then the command) or a message. */
    public void chat(CraftPlayer p, String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, message);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) dispatchCommand(p, event.getMessage().substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, p, message, new HashSet<>(getOnlinePlayers()));
        pluginManager.callEvent(event);
        // Prints the formatted line once and ignores the event's recipients, where Bukkit sends
        // the message to each recipient.
        if (!event.isCancelled()) print("[chat] " + String.format(event.getFormat(), p.getDisplayName(), event.getMessage()));
    }

    private final java.util.ArrayDeque<Long> tickNanos = new java.util.ArrayDeque<>();

    /** Ticks per second from how long the last 100 ticks took (20 at most, as a server that keeps up), for 1, 5 and 15 minutes alike. */
    @Override
    public double[] getTPS() {
        double average = tickNanos.stream().mapToLong(Long::longValue).average().orElse(0);
        double tps = 1e9 / Math.max(average, 5e7);
        return new double[] {tps, tps, tps};
    }

    /** Runs server ticks: each one ages the potion effects, lets the entities do their part (arrows fly), then runs the tasks due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            long start = System.nanoTime();
            if (tickNanos.size() == 100) tickNanos.removeFirst();
            for (World w : getWorlds()) for (Entity e : w.getEntities()) if (e instanceof CraftLivingEntity l) l.tickEffects();
            for (World w : getWorlds()) for (Entity e : w.getEntities()) ((org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity) e).tick();
            for (CraftPlayer p : players.values()) if (p.isOnline()) p.incrementStatistic(org.bukkit.Statistic.PLAY_ONE_TICK);
            scheduler.tick();
            tickNanos.addLast(System.nanoTime() - start);
        }
    }

    /** The entity with this id in any world, players included. */
    public Entity getEntity(int id) {
        for (World w : getWorlds()) for (Entity e : w.getEntities()) if (e.getEntityId() == id) return e;
        return null;
    }

    /** A mob appears: CreatureSpawnEvent with the reason, then it is in the world unless cancelled. */
    public LivingEntity spawn(EntityType type, Location location, CreatureSpawnEvent.SpawnReason reason) {
        CraftLivingEntity mob = type == EntityType.ENDER_CRYSTAL ? new CraftEnderCrystal(this, location)
                : type == EntityType.WANDERING_TRADER ? new org.bukkit.craftbukkit.v1_12_R1.entity.CraftWanderingTrader(this, location)
                : type == EntityType.VILLAGER ? new CraftVillager(this, location) : new CraftLivingEntity(this, type, location, 20);
        CreatureSpawnEvent event = new CreatureSpawnEvent(mob, reason);
        pluginManager.callEvent(event);
        String where = "[" + location.getWorld().getName() + "] ";
        if (event.isCancelled()) {
            print(where + type + " spawn cancelled");
            return null;
        }
        ((CraftWorld) location.getWorld()).addEntity(mob);
        print(where + mob + " spawned at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
        return mob;
    }

    private boolean stopping;

    /**
     * Stops the server once: the plug-ins are disabled while the players are still on, then the players are kicked (a plug-in
     * that stops it while being disabled changes nothing).
     */
    @Override
    public void shutdown() {
        // Disables plug-ins and kicks players but stops nothing else: tick, join and the scheduler
        // still work afterwards, where Bukkit's shutdown ends the server.
        if (stopping) return;
        stopping = true;
        pluginManager.disablePlugins();
        for (CraftPlayer p : new ArrayList<>(players.values())) if (p.isOnline()) p.kickPlayer("Server closed");
    }

    @Override
    public String getName() { return "CraftBukkit"; }

    /**
     * A fixed string, where the server reports the build it runs.
     */
    @Override
    public String getVersion() { return "git-Stand-in (MC: 1.12.2)"; }

    @Override
    public String getBukkitVersion() { return "1.12.2-R0.1-SNAPSHOT"; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public SimplePluginManager getPluginManager() { return pluginManager; }

    private final org.bukkit.plugin.messaging.StandardMessenger messenger = new org.bukkit.plugin.messaging.StandardMessenger();

    @Override
    public org.bukkit.plugin.messaging.StandardMessenger getMessenger() { return messenger; }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()) instanceof PluginCommand c ? c : null; }

    @Override
    public CraftScheduler getScheduler() { return scheduler; }

    @Override
    public SimpleServicesManager getServicesManager() { return servicesManager; }

    @Override
    public CraftItemFactory getItemFactory() { return itemFactory; }

    @Override
    public ConsoleCommandSender getConsoleSender() { return console; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return players.values().stream().filter(CraftPlayer::isOnline).toList(); }

    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        // Takes the first online player, in join order, whose name starts with the given text,
        // where Bukkit picks the prefix match whose name length is closest.
        for (Player p : getOnlinePlayers()) if (p.getName().toLowerCase().startsWith(name.toLowerCase())) return p;
        return null;
    }

    @Override
    public Player getPlayerExact(String name) {
        CraftPlayer p = players.get(name.toLowerCase());
        return p != null && p.isOnline() ? p : null;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (Player p : getOnlinePlayers()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(), k -> new CraftPlayer(this, name, getWorlds().get(0).getSpawnLocation()));
    }

    /** Every player the server knows, online or not. */
    @Override
    public OfflinePlayer[] getOfflinePlayers() { return players.values().toArray(new OfflinePlayer[0]); }

    /**
     * Gives null for a UUID no known player has, where Bukkit returns an offline player object for
     * any UUID.
     */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (CraftPlayer p : players.values()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    /** The server's bans, the ban command's too: a banned player may not join again. */
    @Override
    public BanList getBanList(BanList.Type type) { return (target, reason, expires, source) -> banned.add(target.toLowerCase()); }

    @Override
    public World getWorld(String name) { return worlds.get(name.toLowerCase()); }

    @Override
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    @Override
    public World createWorld(WorldCreator creator) {
        World world = getWorld(creator.name());
        if (world == null) {
            logger.info("Preparing level \"" + creator.name() + "\"");
            worlds.put(creator.name().toLowerCase(), world = new CraftWorld(this, creator.name(), creator.environment()));
            ((CraftWorld) world).generator = creator.generator();
            pluginManager.callEvent(new org.bukkit.event.world.WorldLoadEvent(world));
        }
        return world;
    }

    @Override
    public File getWorldContainer() { return container; }

    /** A plug-in or a player runs a command: the console shows which, then it runs. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Logs every dispatch, where Bukkit's dispatchCommand logs nothing itself and only a
        // command typed by a player gets this line from the server.
        logger.info(sender.getName() + " issued server command: /" + commandLine);
        return dispatchTyped(sender, commandLine);
    }

    /** A command typed at the console itself, which needs no line saying so. */
    public boolean dispatchTyped(CommandSender sender, String commandLine) {
        String[] split = commandLine.split(" ");
        String label = split[0].toLowerCase();
        Command command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(split, 1, split.length));
        } catch (CommandException ex) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, ex.getMessage(), ex.getCause());
        }
        return true;
    }

    @Override
    public int broadcastMessage(String message) {
        // Only prints the message and counts online players, where Bukkit sends it to each player
        // with the user broadcast permission and returns how many got it.
        print("[broadcast] " + message);
        return getOnlinePlayers().size();
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 (up to 54), not " + size);
        return new CraftInventory(owner, InventoryType.CHEST, size, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) { return createInventory(owner, size, InventoryType.CHEST.getDefaultTitle()); }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) { return new CraftBossBar(this, title, color, style, flags); }


    // The crafting recipes: the game's own (those our plug-ins name) and the plug-ins'.
    private final List<org.bukkit.inventory.Recipe> recipes = new ArrayList<>(List.of(
            new org.bukkit.inventory.ShapedRecipe(org.bukkit.NamespacedKey.minecraft("tnt"), new ItemStack(org.bukkit.Material.TNT))
                    .shape("GSG", "SGS", "GSG").setIngredient('G', org.bukkit.Material.SULPHUR).setIngredient('S', org.bukkit.Material.SAND)));

    /**
     * Yields only the one TNT recipe plus those given to addRecipe, where the server iterates
     * every recipe of the game.
     */
    @Override
    public java.util.Iterator<org.bukkit.inventory.Recipe> recipeIterator() { return recipes.iterator(); }

    @Override
    public boolean addRecipe(org.bukkit.inventory.Recipe recipe) { return recipes.add(recipe); }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) { return new CraftInventory(owner, type, type.getDefaultSize(), title); }

    private final org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboardManager scoreboardManager = new org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboardManager();

    @Override
    public org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboardManager getScoreboardManager() { return scoreboardManager; }
}
