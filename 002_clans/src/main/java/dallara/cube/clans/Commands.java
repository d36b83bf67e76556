/*
 * Handles clan slash commands on a Bukkit server: an admin entry point, clan chat, and the player
 * clan command with its home, bank and hologram sub-commands. Each player action first looks up
 * the sender's clan row through sqlite, checks the sender's rank, changes data, and then tells
 * members through Utils.clanMsg. Positions are stored as "world,x,y,z,yaw,pitch" strings with one
 * decimal kept, and the same string is parsed back into a Location for home teleports and hologram
 * distance checks. Live holograms are held in the static hds map keyed by the clan's date, so the
 * map and the database are updated together.
 */
package dallara.cube.clans;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Commands
{
    /**
     * Shared flag for the WorldGuard ownership checks: a lambda cannot assign a local variable, so
     * the forEach callbacks clear this static instead, and each check sets it to true before
     * scanning regions.
     */
    static boolean can;

    /**
     * Admin entry point, dispatched on args[0], which must be present; "files" reads four further
     * arguments.
     */
    public static void mainCommand(final CommandSender sender, final String[] args) {
        // The permission node and the refusal text both come from config, so the admin node is
        // whatever clan.permission.admin holds.
        if (!sender.hasPermission(Utils.getString("clan.permission.admin"))) {
            sender.sendMessage(Utils.getString("clan.permission.message"));
            return;
        }
        if (args[0].equals("delete")) {
            if (args.length == 1) {
                // With no key given, lists every clan as its long date key followed by the first
                // two stored fields, so the admin can pick the key for a later delete.
                final HashMap<Long, List<Object>> clans = sqlite.getAllClans();
                for (final long date : clans.keySet()) {
                    sender.sendMessage(Utils.formatColor("&c" + date + "&7 - &f" + clans.get(date).get(0) + " &7[" + clans.get(date).get(1) + "&7]"));
                }
            }
            else {
                // The key must parse as a long; deleteClan reports whether a clan was removed,
                // which picks the success or not-found message.
                final long date = Long.parseLong(args[1]);
                if (sqlite.deleteClan(sender, date)) {
                    sender.sendMessage(Utils.formatColor("&aКлан &7date=&f" + args[1] + "&a успешно удалён"));
                }
                else {
                    sender.sendMessage(Utils.formatColor("&cКлан &7date=&f" + args[1] + "&c не найден"));
                }
            }
        }
        else if (args[0].equals("sql")) {
            // Drops the "sql" word and rejoins the rest with single spaces, so "sql UPDATE t SET
            // a=1" passes "UPDATE t SET a=1" to sqlite.custom.
            final List<String> argList = new ArrayList<String>(Arrays.asList(args));
            argList.remove(0);
            final String sql = String.join(" ", argList);
            sqlite.custom(sql);
            sender.sendMessage("§bВыполнен запрос: " + sql);
        }
        else if (args[0].equals("files")) {
            // Arguments are a plugin name, a folder under that plugin's data folder, the text to
            // find (after) and its replacement (before).
            final String plugin = args[1];
            final String addurl = args[2];
            final String after = args[3];
            final String before = args[4];
            int count = 0;
            File[] listFiles;
            for (int length = (listFiles = new File(Bukkit.getPluginManager().getPlugin(plugin).getDataFolder().getAbsolutePath() + "/" + addurl).listFiles()).length, i = 0; i < length; ++i) {
                final File f = listFiles[i];
                final YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
                boolean replace = false;
                // getKeys(true) includes nested paths, so string values at any depth are
                // rewritten; values that are not strings are left alone.
                for (final String key : yaml.getKeys(true)) {
                    if (yaml.isString(key)) {
                        final String value = yaml.getString(key);
                        if (!value.contains(after)) {
                            continue;
                        }
                        yaml.set(key, value.replace(after, before));
                        replace = true;
                    }
                }
                // A file is saved only if at least one value changed, and count tallies those
                // files; count is raised before the save, so a file whose save fails is still
                // counted.
                if (replace) {
                    ++count;
                    sender.sendMessage("§bОбновлён файл: " + f.getAbsolutePath());
                    try {
                        yaml.save(f);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            sender.sendMessage("§aЗатронуто файлов: " + count);
        }
    }

    /**
     * Clan chat: joins the arguments into one message and sends it, formatted with the sender's
     * ranked name, to each online member of the sender's clan.
     */
    public static void chat(final Player p, final String[] args) {
        final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
        if (playerdata == null) {
            p.sendMessage(Utils.getString("clan.hasnotclan"));
            return;
        }
        if (args.length == 0) {
            p.sendMessage(Utils.getString("clan.chat.using"));
            return;
        }
        // playerdata holds the clan date key at index 0 and the member's rank at index 1.
        final int rank = (int)playerdata.get(1);
        String msg = args[0];
        for (int i = 1; i < args.length; ++i) {
            msg = msg + " " + args[i];
        }
        // Only rank 2 and above get color codes; lower ranks have their & characters shown as
        // typed.
        if (rank >= 2) {
            msg = msg.replace("&", "§");
        }
        final String str = Utils.getString("clan.chat.format", "%player%", Utils.getRankedPlayer2(p.getName(), rank, 4)).replace("%message%", msg);
        final long data = (long)playerdata.get(0);
        final HashMap<String, Integer> players = sqlite.getPlayers(data);
        // Members who are offline give null from getPlayer and are skipped.
        for (final String player : players.keySet()) {
            final Player p2 = Bukkit.getPlayer(player);
            if (p2 != null) {
                p2.sendMessage(str);
            }
        }
    }

    /**
     * Player clan command, dispatched on argument count: three or more arguments serve only "holo
     * create" and "holo edit" with text, none opens the clan menu, and one or two pick a
     * sub-command by args[0].
     */
    public static void clanCommand(final Player p, final String[] args) {
        if (args.length >= 3) {
            if (args[0].equals("holo")) {
                // Rebuilds the hologram text from args[2] onward with one space between words.
                String txt = args[2];
                for (int i = 3; i < args.length; ++i) {
                    txt = txt + " " + args[i];
                }
                // Order matters: & becomes § first, so a typed "&n" turns into "§n" and cannot
                // later be read as a break; %n% is parked as "&n" while %, { and } are stripped,
                // then restored. Example: "Hi%n%{x}%" ends as "Hi%n%x".
                txt = txt.replace("&", "§").replace("%n%", "&n").replace("%", "").replace("{", "").replace("}", "").replace("&n", "%n%");
                if (args[1].equals("create")) {
                    createHolo(p, txt);
                    return;
                }
                if (args[1].equals("edit")) {
                    editHolo(p, txt);
                }

            }
        } else {
            // Only counts 0, 1 and 2 are handled here; a command whose first word is not listed
            // does nothing.
            switch (args.length) {
                case 0: {
                    Menu.openClan(p);
                    break;
                }
                case 1: {
                    switch (args[0]) {
                        case "create": {
                            final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                            if (playerdata != null) {
                                p.sendMessage(Utils.getString("clan.exist"));
                            }
                            else {
                                Menu.createClan(p);
                            }
                            return;
                        }
                        case "home": {
                            final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                            if (playerdata == null) {
                                p.sendMessage(Utils.getString("clan.hasnotclan"));
                                return;
                            }
                            final long date = (long)playerdata.get(0);
                            final List<Object> clan = sqlite.getClan(date);
                            // Index 7 of the clan row is the home location string, null when no
                            // home is set.
                            final String loc = (String)clan.get(7);
                            if (loc == null) {
                                p.sendMessage(Utils.getString("clan.home.empty"));
                            }
                            else {
                                // Parses "world,x,y,z,yaw,pitch" back into a Location;
                                // Bukkit.getWorld returns null if that world is not loaded.
                                final String[] arr = loc.split(",");
                                final Location loctp = new Location(Bukkit.getWorld(arr[0]), Double.parseDouble(arr[1]), Double.parseDouble(arr[2]), Double.parseDouble(arr[3]), Float.parseFloat(arr[4]), Float.parseFloat(arr[5]));
                                p.teleport(loctp);
                                // A second teleport is issued when the first leaves the player
                                // more than one block from the target.
                                if (p.getLocation().distance(loctp) > 1.0) {
                                    p.teleport(loctp);
                                }
                            }
                            return;
                        }
                        case "sethome": {
                            final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                            if (playerdata == null) {
                                p.sendMessage(Utils.getString("clan.hasnotclan"));
                                return;
                            }
                            final int rank = (int)playerdata.get(1);
                            if (rank < 2) {
                                p.sendMessage(Utils.getString("clan.with-rank-2"));
                                return;
                            }
                            final long date = (long)playerdata.get(0);
                            // Cloned so the stored position is fixed at the moment the command
                            // runs.
                            final Location loc2 = p.getLocation().clone();
                            Commands.can = true;
                            // The player must own every region covering the spot, and at least one
                            // region must exist there, so unprotected ground fails the check.
                            final Set<ProtectedRegion> set = WorldGuardPlugin.inst().getRegionContainer().get(p.getWorld()).getApplicableRegions(loc2).getRegions();
                            set.forEach(rg -> {
                                if (!rg.isOwner(WorldGuardPlugin.inst().wrapPlayer(p))) {
                                    Commands.can = false;
                                }
                                return;
                            });
                            if (set.size() == 0) {
                                Commands.can = false;
                            }
                            if (!Commands.can) {
                                p.sendMessage(Utils.getString("clan.isnotownregion"));
                                return;
                            }
                            // Each number is floored to one decimal: x = 12.37 gives
                            // floor(123.7)/10 = 12.3, while x = -12.37 gives floor(-123.7)/10 =
                            // -12.4, since floor rounds down rather than toward zero.
                            final String locstr = loc2.getWorld().getName() + "," + Math.floor(10.0 * loc2.getX()) / 10.0 + "," + Math.floor(10.0 * loc2.getY()) / 10.0 + "," + Math.floor(10.0 * loc2.getZ()) / 10.0 + "," + Math.floor(10.0f * loc2.getYaw()) / 10.0 + "," + Math.floor(10.0f * loc2.getPitch()) / 10.0;
                            sqlite.updateHome(date, locstr);
                            // The last argument is the sound spec that clanMsg plays along with
                            // the message.
                            Utils.clanMsg(sqlite.getPlayers(date), Utils.getString("clan.home.set", "%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
                            return;
                        }
                        case "delhome": {
                            final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                            if (playerdata == null) {
                                p.sendMessage(Utils.getString("clan.hasnotclan"));
                                return;
                            }
                            final int rank = (int)playerdata.get(1);
                            if (rank < 2) {
                                p.sendMessage(Utils.getString("clan.with-rank-2"));
                                return;
                            }
                            final long date = (long)playerdata.get(0);
                            final List<Object> clan = sqlite.getClan(date);
                            final String loc = (String)clan.get(7);
                            if (loc == null) {
                                p.sendMessage(Utils.getString("clan.home.empty"));
                            }
                            else {
                                sqlite.updateHome(date, null);
                                Utils.clanMsg(sqlite.getPlayers(date), Utils.getString("clan.home.delete", "%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
                                // Index 8 of the clan row is the hologram location; when it is
                                // set, the live hologram is removed from the world and from hds as
                                // well.
                                if (clan.get(8) != null) {
                                    p.sendMessage(Utils.getString("clan.holo.clanhome.delete"));
                                    Commands.hds.get(date).delete();
                                    Commands.hds.remove(date);
                                }
                            }
                            return;
                        }
                        case "top": {
                            Menu.openClanTop(p);
                            return;
                        }
                        case "help": {
                            p.sendMessage(Utils.getString("clan.help.sendhelp"));
                            return;
                        }
                        case "leave": {
                            final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                            if (playerdata == null) {
                                p.sendMessage(Utils.getString("clan.hasnotclan"));
                                return;
                            }
                            final long date = (long)playerdata.get(0);
                            final int rank = (int)playerdata.get(1);
                            // Leaving is handed to Menu.leavePlayer with the rank and clan key.
                            Menu.leavePlayer(p, rank, date);
                            return;
                        }
                        case "delete": {
                            final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                            if (playerdata == null) {
                                p.sendMessage(Utils.getString("clan.hasnotclan"));
                                return;
                            }
                            final int rank = (int)playerdata.get(1);
                            // Only rank 3 may delete the clan; lower ranks, including rank 2, are
                            // refused.
                            if (rank != 3) {
                                p.sendMessage(Utils.getString("clan.with-rank-3"));
                                return;
                            }
                            final long date = (long)playerdata.get(0);
                            sqlite.deleteClan(p, date);
                            return;
                        }
                        case "take": {
                            p.sendMessage(Utils.getString("clan.help.take"));
                            return;
                        }
                        case "deposit": {
                            p.sendMessage(Utils.getString("clan.help.deposit"));
                            return;
                        }
                        case "list": {
                            Menu.openClanList(p, 1);
                            return;
                        }
                        case "holo": {
                            p.sendMessage(Utils.getString("clan.holo.help"));
                            return;
                        }
                        case "upgrade": {
                            final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                            if (playerdata == null) {
                                p.sendMessage(Utils.getString("clan.hasnotclan"));
                                return;
                            }
                            final int rank = (int)playerdata.get(1);
                            if (rank < 2) {
                                p.sendMessage(Utils.getString("clan.with-rank-2"));
                                return;
                            }
                            Menu.buyUpgrade(p);
                            return;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case 2: {
                    switch (args[0]) {
                        case "take": {
                            final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                            if (playerdata == null) {
                                p.sendMessage(Utils.getString("clan.hasnotclan"));
                                return;
                            }
                            final long date = (long)playerdata.get(0);
                            final int rank = (int)playerdata.get(1);
                            if (rank < 2) {
                                p.sendMessage(Utils.getString("clan.with-rank-2"));
                                return;
                            }
                            final List<Object> clan = sqlite.getClan(date);
                            // Index 4 of the clan row is the clan's bank balance.
                            long balance = (long)clan.get(4);
                            // checkNumber allows at most ten digits with an optional plus, so
                            // Long.parseLong below cannot overflow.
                            if (!checkNumber(args[1])) {
                                p.sendMessage(Utils.getString("clan.isnotanumber"));
                                return;
                            }
                            long dec = Long.parseLong(args[1]);
                            // An empty bank is refused up front; otherwise the amount would clamp
                            // to 0 and a zero payout would be announced.
                            if (balance == 0L) {
                                p.sendMessage(Utils.getString("clan.take.emptybalance"));
                                return;
                            }
                            // The payout is capped at the balance: balance 500 and a request of
                            // 800 pay out 500 and leave 0.
                            if (balance < dec) {
                                dec = balance;
                            }
                            balance -= dec;
                            sqlite.updateClanBalance(date, balance);
                            Main.economy.depositPlayer(p, dec);
                            Utils.clanMsg(sqlite.getPlayers(date), Utils.getString("clan.take.complete", "%player%", Utils.getRankedPlayer(p.getName(), rank, 1), "%amount%", Utils.format(dec)));
                            return;
                        }
                        case "deposit": {
                            final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
                            if (playerdata == null) {
                                p.sendMessage(Utils.getString("clan.hasnotclan"));
                                return;
                            }
                            final long date = (long)playerdata.get(0);
                            final int rank = (int)playerdata.get(1);
                            final List<Object> clan = sqlite.getClan(date);
                            long balance = (long)clan.get(4);
                            // Index 3 is the clan level, which selects the bank cap
                            // "lvl.<level>.balance" from config.
                            final int lvl = (int)clan.get(3);
                            final long maxbalance = Main.config.getLong("lvl." + lvl + ".balance");
                            if (balance >= maxbalance) {
                                p.sendMessage(Utils.getString("clan.deposit.maxbalance"));
                                return;
                            }
                            if (!checkNumber(args[1])) {
                                p.sendMessage(Utils.getString("clan.isnotanumber"));
                                return;
                            }
                            long add = Long.parseLong(args[1]);
                            // The player's money is checked against the full requested amount,
                            // before it is cut down to the room left under the cap.
                            if (Main.economy.getBalance(p) < add) {
                                p.sendMessage(Utils.getString("clan.lowmoney"));
                                return;
                            }
                            // The deposit is cut to the room under the cap: cap 1000, balance 900
                            // and a request of 300 take 100 from the player and fill the bank to
                            // 1000.
                            final long diff = maxbalance - balance;
                            if (add > diff) {
                                add = diff;
                            }
                            balance += add;
                            sqlite.updateClanBalance(date, balance);
                            Main.economy.withdrawPlayer(p, add);
                            Utils.clanMsg(sqlite.getPlayers(date), Utils.getString("clan.deposit.complete", "%player%", Utils.getRankedPlayer(p.getName(), rank, 1), "%amount%", Utils.format(add)));
                            return;
                        }
                        case "holo": {
                            // With exactly two arguments, create and edit only print usage because
                            // they need text; delete and move act directly.
                            switch (args[1]) {
                                case "create": {
                                    p.sendMessage(Utils.getString("clan.holo.create.using"));
                                    return;
                                }
                                case "edit": {
                                    p.sendMessage(Utils.getString("clan.holo.edit.using"));
                                    return;
                                }
                                case "delete": {
                                    deleteHolo(p);
                                    return;
                                }
                                case "move": {
                                    moveHolo(p);
                                    return;
                                }
                                default:
                                    p.sendMessage(Utils.getString("clan.holo.help"));
                                    return;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Removes the clan hologram: clears its location and text in the database, tells the clan,
     * then deletes the live hologram if hds tracks one.
     */
    private static void deleteHolo(final Player p) {
        final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
        if (playerdata == null) {
            p.sendMessage(Utils.getString("clan.hasnotclan"));
            return;
        }
        final int rank = (int)playerdata.get(1);
        if (rank < 2) {
            p.sendMessage(Utils.getString("clan.with-rank-2"));
            return;
        }
        final long date = (long)playerdata.get(0);
        final List<Object> clan = sqlite.getClan(date);
        // A null at index 8 means the clan has no hologram.
        if (clan.get(8) == null) {
            p.sendMessage(Utils.getString("clan.holo.isdeleted"));
            return;
        }
        sqlite.updateClanHolo(date, null, "");
        Utils.clanMsg(sqlite.getPlayers(date), Utils.getString("clan.holo.delete.complete", "%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
        if (Commands.hds.containsKey(date)) {
            Commands.hds.get(date).delete();
            Commands.hds.remove(date);
        }
    }

    /**
     * Moves an existing hologram to the player's spot, under the same rank, distance-to-home and
     * region-owner rules as creation.
     */
    private static void moveHolo(final Player p) {
        final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
        if (playerdata == null) {
            p.sendMessage(Utils.getString("clan.hasnotclan"));
            return;
        }
        final int rank = (int)playerdata.get(1);
        if (rank < 2) {
            p.sendMessage(Utils.getString("clan.with-rank-2"));
            return;
        }
        final long date = (long)playerdata.get(0);
        final List<Object> clan = sqlite.getClan(date);
        if (clan.get(8) == null) {
            p.sendMessage(Utils.getString("clan.holo.isdeleted"));
            return;
        }
        final String locstr = (String)clan.get(7);
        if (locstr == null) {
            p.sendMessage(Utils.getString("clan.holo.create.homeempty"));
            return;
        }
        final String[] arr = locstr.split(",");
        final Location locch = new Location(Bukkit.getWorld(arr[0]), Double.parseDouble(arr[1]), Double.parseDouble(arr[2]), Double.parseDouble(arr[3]), Float.parseFloat(arr[4]), Float.parseFloat(arr[5]));
        final Location loc = p.getLocation().clone();
        // Worlds are compared first, since Location.distance throws when the two locations lie in
        // different worlds.
        if (loc.getWorld() != locch.getWorld()) {
            p.sendMessage(Utils.getString("clan.holo.create.far"));
            return;
        }
        // The new spot must lie within 12 blocks of the clan home.
        if (locch.distance(loc) > 12.0) {
            p.sendMessage(Utils.getString("clan.holo.create.far"));
            return;
        }
        Commands.can = true;
        final Set<ProtectedRegion> set = WorldGuardPlugin.inst().getRegionContainer().get(p.getWorld()).getApplicableRegions(loc).getRegions();
        set.forEach(rg -> {
            if (!rg.isOwner(WorldGuardPlugin.inst().wrapPlayer(p))) {
                Commands.can = false;
            }
            return;
        });
        if (set.size() == 0) {
            Commands.can = false;
        }
        if (!Commands.can) {
            p.sendMessage(Utils.getString("clan.isnotownregion"));
            return;
        }
        final String locstr2 = loc.getWorld().getName() + "," + Math.floor(10.0 * loc.getX()) / 10.0 + "," + Math.floor(10.0 * loc.getY()) / 10.0 + "," + Math.floor(10.0 * loc.getZ()) / 10.0 + "," + Math.floor(10.0f * loc.getYaw()) / 10.0 + "," + Math.floor(10.0f * loc.getPitch()) / 10.0;
        sqlite.updateClanHoloLoc(date, locstr2);
        Utils.clanMsg(sqlite.getPlayers(date), Utils.getString("clan.holo.moving", "%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
        Hologram hd;
        // When a live hologram exists, its line texts are copied and it is rebuilt at the new
        // spot; the copied texts already carry their "§0" endings, so nothing is appended again.
        if (Commands.hds.containsKey(date)) {
            hd = Commands.hds.get(date);
            final String[] lines = new String[hd.size()];
            for (int i = 0; i < hd.size(); ++i) {
                lines[i] = ((TextLine)hd.getLine(i)).getText();
            }
            hd.delete();
            hd = HologramsAPI.createHologram(Main.plugin, loc);
            hd.setAllowPlaceholders(false);
            for (final String line : lines) {
                hd.appendTextLine(line);
            }
            // Lifts the hologram by 1 block plus 0.25 per line above the player's position; four
            // lines give a 2.0 block lift.
            hd.teleport(loc.clone().add(0.0, 1.0 + lines.length * 0.25, 0.0));
        }
        else {
            // With no live hologram, the lines are built from the stored text at index 9 through
            // the clan.holo.format template, split at %n%.
            hd = HologramsAPI.createHologram(Main.plugin, loc);
            hd.setAllowPlaceholders(false);
            double k = 0.0;
            String[] formatted;
            for (int length = (formatted = Utils.getString("clan.holo.format", "%text%", clan.get(9) + "", "%id%", date + "").split("%n%")).length, k2 = 0; k2 < length; ++k2) {
                final String line = formatted[k2];
                // Non-empty lines get a trailing "§0" and empty lines stay empty; each line adds
                // 0.25 to the lift.
                hd.appendTextLine(line + (line.equals("") ? "" : "§0"));
                k += 0.25;
            }
            hd.teleport(loc.clone().add(0.0, 1.0 + k, 0.0));
        }
        // put replaces any earlier entry, so hds keeps one hologram per clan key.
        Commands.hds.put(date, hd);
    }

    /**
     * Live holograms by clan date key; filled by create and move, rebuilt by edit, and emptied by
     * delete and delhome.
     */
    public static HashMap<Long, Hologram> hds;

    /**
     * Creates the clan hologram: wraps and limits the text, checks that none exists, that a home
     * is set within 12 blocks in the same world and that the player owns the ground, then spawns
     * it and saves its position and text.
     */
    private static void createHolo(final Player p, String txt) {
        final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
        if (playerdata == null) {
            p.sendMessage(Utils.getString("clan.hasnotclan"));
            return;
        }
        final int rank = (int)playerdata.get(1);
        if (rank < 2) {
            p.sendMessage(Utils.getString("clan.with-rank-2"));
            return;
        }
        // wrap long lines: break at a space after 24 chars, force a break at 36
        int t = 0;
        final int split = 24;
        final int splitDebug = 36;
        String[] arrtxt;
        // t is the offset in txt where the current source line starts; source lines come from the
        // split made before any insertion, so t moves past each inserted %n% and also past the 3
        // characters of each existing %n% between lines.
        for (int length = (arrtxt = txt.split("%n%")).length, i = 0; i < length; ++i) {
            final String line = arrtxt[i];
            int size = 0;
            String[] split2;
            for (int length2 = (split2 = line.split("")).length, j = 0; j < length2; ++j) {
                final String symbol = split2[j];
                // size counts characters in the current line; at a space once 24 are reached,
                // t+size-1 is the space's offset and the space is swapped for %n%. Example: a
                // space as the 26th character with t = 0 gives t = 26, index 25 becomes %n%, and t
                // becomes 28, the start of the next piece.
                if (++size >= split && symbol.equals(" ")) {
                    t += size;
                    txt = txt.substring(0, t - 1) + "%n%" + txt.substring(t, txt.length());
                    t += 2;
                    size = 0;
                }
                // With no space by 36 characters, %n% is inserted after the 36th character without
                // removing any, and t moves 3 past the marker.
                if (size >= splitDebug) {
                    t += size;
                    txt = txt.substring(0, t) + "%n%" + txt.substring(t, txt.length());
                    t += 3;
                    size = 0;
                }
            }
            // Moves t over the rest of this line and the %n% that follows it.
            t += size + 3;
        }
        // Limits apply after wrapping, so the inserted breaks count: at most 256 characters and at
        // most 10 lines.
        if (txt.length() > 256) {
            p.sendMessage(Utils.getString("clan.holo.maxlength"));
            return;
        }
        if (txt.split("%n%").length > 10) {
            p.sendMessage(Utils.getString("clan.holo.maxsize"));
            return;
        }
        final long date = (long)playerdata.get(0);
        final List<Object> clan = sqlite.getClan(date);
        // Only one hologram per clan; changing the text goes through edit.
        if (clan.get(8) != null) {
            p.sendMessage(Utils.getString("clan.holo.iscreated"));
            return;
        }
        final String locstr = (String)clan.get(7);
        if (locstr == null) {
            p.sendMessage(Utils.getString("clan.holo.create.homeempty"));
            return;
        }
        final String[] arr = locstr.split(",");
        final Location locch = new Location(Bukkit.getWorld(arr[0]), Double.parseDouble(arr[1]), Double.parseDouble(arr[2]), Double.parseDouble(arr[3]), Float.parseFloat(arr[4]), Float.parseFloat(arr[5]));
        final Location loc = p.getLocation().clone();
        if (loc.getWorld() != locch.getWorld()) {
            p.sendMessage(Utils.getString("clan.holo.create.far"));
            return;
        }
        if (locch.distance(loc) > 12.0) {
            p.sendMessage(Utils.getString("clan.holo.create.far"));
            return;
        }
        Commands.can = true;
        final Set<ProtectedRegion> set = WorldGuardPlugin.inst().getRegionContainer().get(p.getWorld()).getApplicableRegions(loc).getRegions();
        set.forEach(rg -> {
            if (!rg.isOwner(WorldGuardPlugin.inst().wrapPlayer(p))) {
                Commands.can = false;
            }
            return;
        });
        if (set.size() == 0) {
            Commands.can = false;
        }
        if (!Commands.can) {
            p.sendMessage(Utils.getString("clan.isnotownregion"));
            return;
        }
        // Placeholders are turned off so member text is shown exactly as typed.
        final Hologram hd = HologramsAPI.createHologram(Main.plugin, loc);
        hd.setAllowPlaceholders(false);
        double k = 0.0;
        String[] formatted;
        // The template's %text% and %id% are filled in, then the result is split at %n% into
        // hologram lines.
        for (int length3 = (formatted = Utils.getString("clan.holo.format", "%text%", txt, "%id%", date + "").split("%n%")).length, k2 = 0; k2 < length3; ++k2) {
            final String line = formatted[k2];
            hd.appendTextLine(line + (line.equals("") ? "" : "§0"));
            k += 0.25;
        }
        hd.teleport(loc.clone().add(0.0, 1.0 + k, 0.0));
        Commands.hds.put(date, hd);
        // The hologram's position is floored to one decimal the same way as homes before it is
        // saved with the text.
        final String locstr2 = loc.getWorld().getName() + "," + Math.floor(10.0 * loc.getX()) / 10.0 + "," + Math.floor(10.0 * loc.getY()) / 10.0 + "," + Math.floor(10.0 * loc.getZ()) / 10.0 + "," + Math.floor(10.0f * loc.getYaw()) / 10.0 + "," + Math.floor(10.0f * loc.getPitch()) / 10.0;
        sqlite.updateClanHolo(date, locstr2, txt);
        Utils.clanMsg(sqlite.getPlayers(date), Utils.getString("clan.holo.create.complete", "%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
    }

    /**
     * Changes the hologram text with the same wrapping and limits as creation; needs an existing
     * hologram and stores the new text even when no live hologram is rebuilt.
     */
    private static void editHolo(final Player p, String txt) {
        final List<Object> playerdata = sqlite.getPlayerClan(p.getName());
        if (playerdata == null) {
            p.sendMessage(Utils.getString("clan.hasnotclan"));
            return;
        }
        final int rank = (int)playerdata.get(1);
        if (rank < 2) {
            p.sendMessage(Utils.getString("clan.with-rank-2"));
            return;
        }
        // wrap long lines: break at a space after 24 chars, force a break at 36
        int t = 0;
        final int split = 24;
        final int splitDebug = 36;
        String[] arrtxt;
        // Same wrapping as in createHolo: spaces after 24 characters become %n%, and a break is
        // forced after 36.
        for (int length = (arrtxt = txt.split("%n%")).length, i = 0; i < length; ++i) {
            final String line = arrtxt[i];
            int size = 0;
            String[] split2;
            for (int length2 = (split2 = line.split("")).length, j = 0; j < length2; ++j) {
                final String symbol = split2[j];
                if (++size >= split && symbol.equals(" ")) {
                    t += size;
                    txt = txt.substring(0, t - 1) + "%n%" + txt.substring(t, txt.length());
                    t += 2;
                    size = 0;
                }
                if (size >= splitDebug) {
                    t += size;
                    txt = txt.substring(0, t) + "%n%" + txt.substring(t, txt.length());
                    t += 3;
                    size = 0;
                }
            }
            t += size + 3;
        }
        if (txt.length() > 256) {
            p.sendMessage(Utils.getString("clan.holo.maxlength"));
            return;
        }
        if (txt.split("%n%").length > 10) {
            p.sendMessage(Utils.getString("clan.holo.maxsize"));
            return;
        }
        final long date = (long)playerdata.get(0);
        final List<Object> clan = sqlite.getClan(date);
        if (clan.get(8) == null) {
            p.sendMessage(Utils.getString("clan.holo.isdeleted"));
            return;
        }
        final String locstr = (String)clan.get(7);
        // The live hologram is rebuilt only if a home is set and hds tracks it; otherwise only the
        // stored text changes, which moveHolo reads when no live hologram exists.
        if (locstr != null && Commands.hds.containsKey(date)) {
            // The rebuild uses the stored hologram location at index 8, not the player's current
            // position.
            final String locstr2 = (String)clan.get(8);
            final String[] arr = locstr2.split(",");
            final Location loc = new Location(Bukkit.getWorld(arr[0]), Double.parseDouble(arr[1]), Double.parseDouble(arr[2]), Double.parseDouble(arr[3]), Float.parseFloat(arr[4]), Float.parseFloat(arr[5]));
            Commands.hds.get(date).delete();
            final Hologram hd = HologramsAPI.createHologram(Main.plugin, loc);
            hd.setAllowPlaceholders(false);
            double k = 0.0;
            String[] formatted;
            for (int length3 = (formatted = Utils.getString("clan.holo.format", "%text%", txt, "%id%", date + "").split("%n%")).length, k2 = 0; k2 < length3; ++k2) {
                final String line2 = formatted[k2];
                hd.appendTextLine(line2 + (line2.equals("") ? "" : "§0"));
                k += 0.25;
            }
            hd.teleport(loc.clone().add(0.0, 1.0 + k, 0.0));
            Commands.hds.put(date, hd);
        }
        sqlite.updateClanHoloText(date, txt);
        Utils.clanMsg(sqlite.getPlayers(date), Utils.getString("clan.holo.edit.complete", "%player%", Utils.getRankedPlayer(p.getName(), rank, 1)), "BLOCK_NOTE_PLING:1:1");
    }

    /**
     * Accepts an optional "+" and then digits, ten characters in all at most: "+42" and "0" pass,
     * while "-5", "1.5" and eleven-digit strings fail; ten digits top out at 9999999999, well
     * within a long.
     */
    private static boolean checkNumber(final String s) {
        return s.length() <= 10 && s.matches("[+]?\\d+");
    }

    static {
        // Runs when the class loads, so hds exists before any command touches it.
        Commands.hds = new HashMap<>();
    }
}
