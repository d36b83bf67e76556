// The stand-in server's console: starts a CraftServer in a folder with every plug-in jar of its plugins folder (and
// every plug-in on the class path, as in the tests), then runs one line at a time (see DESIGN.md, "The console"; an
// empty line or one starting with "#" does nothing, any other unknown line prints "[console] Unknown line: ..."):
//   /command args                 the console runs a command (ServerCommandEvent first)
//   rcon /command args            the command comes in over RCON (RemoteServerCommandEvent first; the sender is Rcon)
//   @Name /command args           player Name runs a command (PlayerCommandPreprocessEvent first); on any @Name line,
//                                 Name joins first if not online (a refused login leaves the line at that)
//   @Name ACTION args             Name does something in the game (an unknown ACTION prints
//                                 "[console] Unknown action: ..."):
//       join, quit, chat TEXT, op, deop, perm NODE [true|false], gamemode MODE, fly on|off (PlayerToggleFlightEvent),
//       give ITEM [AMOUNT], hold ITEM [AMOUNT] (ITEM: MATERIAL[:DATA], or MATERIAL:TYPE for a potion of that
//       PotionType, e.g. POTION:SPEED),
//       tp WORLD X Y Z [YAW PITCH], move X Y Z, portal nether|end,
//       click SLOT [left|right|shift|shift_right] (a raw slot of the open view), drag SLOT... (the cursor spread over
//       raw slots), close, swap (the two hands), workbench [M1 ... M9] (a crafting table, its grid laid from the
//       inventory; "-" none), rename TEXT (typed into the open anvil), tab /command args (the completions offered),
//       interact left|right [X Y Z] [offhand], interact @Other|#ID (shears shear a sheep),
//       place X Y Z, break X Y Z, bucket X Y Z (pours the water or lava bucket in hand),
//       loot X Y Z (first opens a structure's chest there), drop [all], pickup, eat (the item in hand),
//       attack @Other|#ID [DAMAGE], shoot [@Other|#ID [DAMAGE]] (the bow in hand),
//       damage CAUSE DAMAGE [@Other|#ID] (the damager), respawn, glide (starts gliding),
//       fall DISTANCE (falling, as before a critical hit), level N, enchant ENCHANTMENT LEVEL, ping MS, ip A.B.C.D,
//       money AMOUNT (Vault), prefix TEXT, suffix TEXT (Vault's chat), vanish on|off, god on|off (Essentials),
//       points N (PlayerPoints)
//   block WORLD X Y Z [MATERIAL]  sets a block (without MATERIAL: shows what is there)
//   put WORLD X Y Z ITEM [AMOUNT] puts items into the dispenser, dropper, chest, hopper or shulker box there
//   power WORLD X Y Z             a redstone signal reaches that block (a dispenser or dropper gives out an item, a
//                                 piston extends or, when out, retracts)
//   pull WORLD X Y Z              the hopper there takes in the items lying on it and pulls one item from the
//                                 container above it
//   light WORLD X Y Z             a nether portal is lit there
//   spawn TYPE WORLD X Y Z [REASON]   a mob appears (REASON: natural, egg, spawner_egg, ...)
//   portal #ID                    the entity with that id touches a portal block (in a nether portal, a mob goes
//                                 through)
//   entities WORLD                lists the entities in that world (players aside): #ID and where each is
//   region define NAME WORLD X1 Y1 Z1 X2 Y2 Z2   a WorldGuard region (corners included)
//   region addowner NAME WORLD PLAYER            the player owns that region
//   region flag NAME WORLD FLAG [VALUE]          sets (or, with no value, clears) a flag of that region
//   region list WORLD             shows the regions of that world
//   tick [N]                      runs the scheduler N ticks (1 by default)
//   world NAME                    loads (or makes) the world NAME
//   vk USERID PEER TEXT           VK user USERID writes TEXT to the group in chat PEER (the VK bridge's
//                                 VKMessageEvent)
//   status                        a server-list ping: the number of players online it answers (through
//                                 ProtocolLib's listeners)
//   inv @Name / look @Name / who @Name   shows a player's inventory, the inventory it has open, where it is
//   stop                          disables the plug-ins and ends
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.earth2me.essentials.Essentials;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.ubivashka.vk.bukkit.BukkitVkApiPlugin;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.chat.Chat;

import org.black_ixx.playerpoints.PlayerPoints;

import org.bukkit.Material;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.command.CraftConsoleCommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.server.RemoteServerCommandEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public final class Console {
    private final CraftServer server;

    private Console(CraftServer server) { this.server = server; }

    /** Starts a server in dir with the plug-ins on the class path and those in dir/plugins, all enabled. */
    public static Console start(File dir) { return start(dir, System.out); }

    public static Console start(File dir, PrintStream out) {
        CraftServer server = new CraftServer(dir, out);
        List<URL> roots = new ArrayList<>();
        try {
            for (URL yml : Collections.list(Console.class.getClassLoader().getResources("plugin.yml"))) {
                String s = yml.toString();
                roots.add(s.startsWith("jar:") ? new URL(s.substring(4, s.lastIndexOf("!/"))) : new URL(yml, "./"));
            }
            File[] jars = server.getPluginsFolder().listFiles((d, n) -> n.endsWith(".jar"));
            if (jars != null) {
                Arrays.sort(jars);
                for (File jar : jars) roots.add(jar.toURI().toURL());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.loadPlugins(roots);
        return new Console(server);
    }

    public CraftServer server() { return server; }

    /** Runs one console line and returns the lines the server printed meanwhile. */
    public List<String> run(String line) {
        int from = server.getOutput().size();
        try {
            execute(line.stripLeading());
        } catch (RuntimeException e) {
            server.print("[console] Could not run \"" + line + "\": " + e);
        }
        return new ArrayList<>(server.getOutput().subList(from, server.getOutput().size()));
    }

    /** Runs several console lines and returns all they printed. */
    public List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(run(line));
        return out;
    }

    public void stop() { server.shutdown(); }

    private void execute(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] w = line.split(" +");
        if (line.startsWith("/") || w[0].equals("rcon")) {
            boolean rcon = w[0].equals("rcon");
            CommandSender sender = rcon ? new CraftConsoleCommandSender(server) {
                @Override
                public String getName() { return "Rcon"; }
            } : server.getConsoleSender();
            ServerCommandEvent event = rcon ? new RemoteServerCommandEvent(sender, line.substring(5).trim().substring(1)) : new ServerCommandEvent(sender, line.substring(1));
            server.getPluginManager().callEvent(event);
            server.dispatchTyped(sender, event.getCommand());
        } else if (w[0].equals("world")) {
            server.createWorld(new WorldCreator(w[1]));
        } else if (w[0].equals("vk")) {
            ((BukkitVkApiPlugin) server.getPluginManager().getPlugin("BukkitVkApi")).receive(Integer.parseInt(w[1]), Integer.parseInt(w[2]), line.split(" +", 4)[3]);
        } else if (line.startsWith("@")) {
            player(w[0].substring(1), line.substring(w[0].length()).stripLeading());
        } else if (w[0].equals("tick")) {
            server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
        } else if (w[0].equals("block") || w[0].equals("put") || w[0].equals("power") || w[0].equals("pull") || w[0].equals("light")) {
            CraftBlock block = (CraftBlock) world(w[1]).getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
            if (w[0].equals("block") && w.length < 6) server.print("[" + w[1] + "] " + block);
            else if (w[0].equals("block")) block.setType(Material.valueOf(w[5].toUpperCase()));
            else if (w[0].equals("put")) block.getContainer().addItem(item(w, 5));
            else if (w[0].equals("pull")) block.pull();
            else if (w[0].equals("light")) block.light();
            else block.power();
        } else if (w[0].equals("spawn")) {
            server.spawn(EntityType.valueOf(w[1].toUpperCase()), new Location(world(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])),
                    w.length > 6 ? SpawnReason.valueOf(w[6].toUpperCase()) : SpawnReason.NATURAL);
        } else if (w[0].equals("portal")) {
            ((CraftEntity) entity(w[1])).enterPortal();
        } else if (w[0].equals("inv") || w[0].equals("look") || w[0].equals("who")) {
            look(w[0], server.join(w[1].replace("@", "")));
        } else if (w[0].equals("region") && w[1].equals("define")) {
            ((WorldGuardPlugin) server.getPluginManager().getPlugin("WorldGuard")).getRegionManager(world(w[3])).addRegion(new ProtectedRegion(w[2],
                    Integer.parseInt(w[4]), Integer.parseInt(w[5]), Integer.parseInt(w[6]), Integer.parseInt(w[7]), Integer.parseInt(w[8]), Integer.parseInt(w[9])));
        } else if (w[0].equals("status")) {
            server.print("[status] " + ((com.comphenix.protocol.ProtocolLib) server.getPluginManager().getPlugin("ProtocolLib")).ping());
        } else if (w[0].equals("region") && w[1].equals("addowner")) {
            ((WorldGuardPlugin) server.getPluginManager().getPlugin("WorldGuard")).getRegionManager(world(w[3])).getRegion(w[2]).getOwners().addPlayer(w[4]);
        } else if (w[0].equals("region") && w[1].equals("flag")) {
            ((WorldGuardPlugin) server.getPluginManager().getPlugin("WorldGuard")).getRegionManager(world(w[3])).getRegion(w[2])
                    .setFlag(new com.sk89q.worldguard.protection.flags.Flag<String>(w[4]), w.length > 5 ? w[5] : null);
        } else if (w[0].equals("region") && w[1].equals("list")) {
            ((WorldGuardPlugin) server.getPluginManager().getPlugin("WorldGuard")).getRegionManager(world(w[2])).getRegions().values().forEach(r -> server.print("[region] " + r));
        } else if (w[0].equals("entities")) {
            world(w[1]).getEntities().stream().filter(e -> !(e instanceof Player))
                    .forEach(e -> server.print("[" + w[1] + "] " + e + String.format(java.util.Locale.ROOT, " at %.1f %.1f %.1f", e.getLocation().getX(), e.getLocation().getY(), e.getLocation().getZ())));
        } else if (w[0].equals("stop")) {
            stop();
        } else {
            server.print("[console] Unknown line: " + line);
        }
    }

    private World world(String name) {
        World world = server.getWorld(name);
        if (world == null) throw new IllegalArgumentException("no world " + name);
        return world;
    }

    /** @Name (joining if need be) or #ID. */
    private Entity entity(String word) {
        Entity e = word.startsWith("@") ? server.join(word.substring(1)) : server.getEntity(Integer.parseInt(word.replace("#", "")));
        if (e == null) throw new IllegalArgumentException("no entity " + word);
        return e;
    }

    private Block block(Player p, String[] w, int i) {
        return p.getWorld().getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    /** MATERIAL[:DATA] [AMOUNT] from the words at index i on. */
    private static ItemStack item(String[] w, int i) {
        String[] type = w[i].toUpperCase().split(":");
        boolean potion = type.length > 1 && !type[1].matches("\\d+");
        ItemStack item = new ItemStack(Material.valueOf(type[0]), w.length > i + 1 ? Integer.parseInt(w[i + 1]) : 1, type.length > 1 && !potion ? Short.parseShort(type[1]) : 0);
        if (potion && item.getItemMeta() instanceof PotionMeta meta) {
            meta.setBasePotionData(new PotionData(PotionType.valueOf(type[1])));
            item.setItemMeta(meta);
        }
        return item;
    }

    private void player(String name, String rest) {
        String[] w = rest.split(" +");
        CraftPlayer p = server.join(name);
        if (!p.isOnline()) return;
        switch (w[0]) {
            case "join" -> {
            }
            case "quit" -> server.quit(p, null);
            case "chat" -> server.chat(p, rest.substring(4).trim());
            case "op", "deop" -> p.setOp(w[0].equals("op"));
            case "perm" -> p.setPermission(w[1], w.length < 3 || Boolean.parseBoolean(w[2]));
            case "give" -> p.getInventory().addItem(item(w, 1));
            case "hold" -> p.getInventory().setItemInMainHand(item(w, 1));
            case "tp" -> p.teleport(new Location(world(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                    w.length > 6 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0), TeleportCause.COMMAND);
            case "portal" -> p.portal(w[1].equals("end") ? TeleportCause.END_PORTAL : TeleportCause.NETHER_PORTAL);
            case "click" -> p.click(Integer.parseInt(w[1]), w.length > 2 ? ClickType.valueOf(w[2].toUpperCase().replace("SHIFT", "SHIFT_LEFT").replace("SHIFT_LEFT_RIGHT", "SHIFT_RIGHT")) : ClickType.LEFT);
            case "close" -> p.closeInventory();
            case "drag" -> p.drag(Arrays.stream(w, 1, w.length).mapToInt(Integer::parseInt).toArray());
            case "glide" -> p.glide();
            case "swap" -> p.swapHands();
            case "workbench" -> org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryCrafting.open(p, Arrays.copyOfRange(w, 1, w.length));
            case "tab" -> {
                String[] line = rest.substring(3).stripLeading().substring(1).split(" ", -1);
                Command c = server.getCommand(line[0]);
                List<String> options = c instanceof PluginCommand pc ? pc.tabComplete(p, line[0], Arrays.copyOfRange(line, 1, line.length)) : List.of();
                server.print("[" + p.getName() + " tab] " + options);
            }
            case "move" -> p.move(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "interact" -> {
                if (w[1].startsWith("@") || w[1].startsWith("#")) {
                    p.interact(entity(w[1]));
                } else {
                    boolean right = w[1].equals("right"), atBlock = w.length > 4;
                    Action action = atBlock ? (right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK) : (right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR);
                    p.interact(action, atBlock ? block(p, w, 2) : null, rest.endsWith("offhand") ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND);
                }
            }
            case "place" -> p.place(block(p, w, 1));
            case "break" -> p.breakBlock(block(p, w, 1));
            case "bucket" -> p.emptyBucket(block(p, w, 1));
            case "loot" -> ((CraftBlock) block(p, w, 1)).loot(p);
            case "drop" -> p.drop(w.length > 1 && w[1].equals("all"));
            case "pickup" -> p.pickup();
            case "eat" -> p.eat();
            case "attack" -> ((CraftLivingEntity) entity(w[1])).hurt(p, DamageCause.ENTITY_ATTACK, w.length > 2 ? Double.parseDouble(w[2]) : 1);
            case "shoot" -> p.shoot(w.length > 1 ? (CraftLivingEntity) entity(w[1]) : null, w.length > 2 ? Double.parseDouble(w[2]) : 1);
            case "damage" -> p.hurt(w.length > 3 ? entity(w[3]) : null, DamageCause.valueOf(w[1].toUpperCase()), Double.parseDouble(w[2]));
            case "respawn" -> p.respawn();
            case "gamemode" -> p.setGameMode(org.bukkit.GameMode.valueOf(w[1].toUpperCase()));
            case "fly" -> {
                p.setAllowFlight(w[1].equals("on"));
                org.bukkit.event.player.PlayerToggleFlightEvent toggle = new org.bukkit.event.player.PlayerToggleFlightEvent(p, w[1].equals("on"));
                server.getPluginManager().callEvent(toggle);
                if (!toggle.isCancelled()) p.setFlying(w[1].equals("on") && p.getAllowFlight());
            }
            case "ping" -> p.getHandle().ping = Integer.parseInt(w[1]);
            case "rename" -> p.rename(rest.substring(6).trim());
            case "ip" -> p.setAddress(w[1]);
            case "level" -> p.setLevel(Integer.parseInt(w[1]));
            case "enchant" -> p.enchant(Enchantment.getByName(w[1].toUpperCase()), Integer.parseInt(w[2]));
            case "money" -> ((Vault) server.getPluginManager().getPlugin("Vault")).setBalance(p, Double.parseDouble(w[1]));
            case "prefix", "suffix" -> {
                Chat chat = server.getServicesManager().getRegistration(Chat.class).getProvider();
                if (w[0].equals("prefix")) chat.setPlayerPrefix(p, rest.substring(6).trim());
                else chat.setPlayerSuffix(p, rest.substring(6).trim());
            }
            case "vanish" -> essentials().getUser(p).setVanished(w[1].equals("on"));
            case "god" -> essentials().getUser(p).setGodModeEnabled(w[1].equals("on"));
            case "points" -> ((PlayerPoints) server.getPluginManager().getPlugin("PlayerPoints")).getAPI().set(p.getUniqueId(), Integer.parseInt(w[1]));
            case "fall" -> p.setFallDistance(Float.parseFloat(w[1]));
            default -> {
                if (rest.startsWith("/")) server.chat(p, rest);
                else server.print("[console] Unknown action: " + rest);
            }
        }
    }

    private Essentials essentials() { return (Essentials) server.getPluginManager().getPlugin("Essentials"); }

    private void look(String what, CraftPlayer p) {
        if (what.equals("who")) {
            Location l = p.getLocation();
            server.print("[who " + p.getName() + "] " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + ", health " + p.getHealth()
                    + ", " + p.getGameMode() + (p.isOp() ? ", op" : "") + (p.isFlying() ? ", flying" : "") + (p.isDead() ? ", dead" : "") + (p.isOnline() ? "" : ", offline")
                    + (p.getVelocity().length() > 0 ? ", velocity " + p.getVelocity() : "") + (p.getFireTicks() > 0 ? ", on fire " + p.getFireTicks() + " ticks" : "") + (p.getActivePotionEffects().isEmpty() ? "" : ", effects " + p.getActivePotionEffects())
                    + ", balance " + ((Vault) server.getPluginManager().getPlugin("Vault")).getBalance(p));
        } else if (what.equals("inv")) {
            server.print("[inv " + p.getName() + "] held slot " + p.getInventory().getHeldItemSlot());
            server.printSlots(p.getInventory());
        } else {
            InventoryView view = p.getOpenInventory();
            server.print("[look " + p.getName() + "] \"" + view.getTitle() + "\" " + view.getTopInventory().getSize()
                    + (p.getItemOnCursor().getType() == Material.AIR ? "" : ", cursor " + CraftServer.describe(p.getItemOnCursor())));
            server.printSlots(view.getTopInventory());
        }
    }

    public static void main(String[] args) throws IOException {
        Console console = start(new File(args.length > 0 ? args[0] : "server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            System.out.println("> " + line);
            if (line.trim().equals("stop")) break;
            console.run(line);
        }
        console.stop();
        // As the game's server does once stopped, whatever threads the plug-ins left running.
        System.exit(0);
    }
}
