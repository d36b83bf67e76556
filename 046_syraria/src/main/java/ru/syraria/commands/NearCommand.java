/*
 * Answers the near command with a list of other online players within 100 blocks in the sender's
 * world. Each entry gets one of eight direction sectors, measured from where the sender faces, and
 * a whole-block distance. onCommand checks the config switch and the tapi.near permission, then
 * calls getNearPlayer. getNearPlayer walks all online players and joins entries built from config
 * templates with the configured delimiter. It returns the sentinel "none" when nothing was added.
 * Message templates, direction labels and the delimiter all come from keys under "near." in the
 * plugin config, read again on every call.
 */
package ru.syraria.commands;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.syraria.Main;
import ru.syraria.Utils.Utils;

public class NearCommand implements CommandExecutor {
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        Player player = (Player) commandSender;
        // The switch is checked before the command name, so it gates every command routed to this
        // executor.
        if(!Main.getInstance().getConfig().getBoolean("near.enable-near")) {
            player.sendMessage("§6§lИНФОРМАЦИЯ §fФункция NEAR отключена.");
            return true;
        }
        if(command.getName().equalsIgnoreCase("near")) {
            if(!(commandSender instanceof Player)) {
                Bukkit.getLogger().info("Only for player!");
                return true;
            }

            if (!player.hasPermission("tapi.near")) {
                Utils.sendMessage(player, "Получи права, гей.");
                return true;
            }

            // getNearPlayer signals an empty result with the literal "none", and this test ignores
            // case.
            if (getNearPlayer(player).equalsIgnoreCase("none")) {
                Utils.sendMessage(player, Main.getInstance().getConfig().getString("near.alone"));
                return true;
            } else {
                // Each line of the configured list is sent with {players} replaced. getNearPlayer
                // runs again for every line, so each line reflects player positions at the moment
                // it is built.
                Main.getInstance().getConfig().getStringList("near.succes").forEach(x -> {
                    Utils.sendMessage(player, x.replace("{players}", getNearPlayer(player)));
                });
            }
        }
        return true;
    }

    /**
     * Inclusive range test, true when min <= value <= max; for example check(68, 23, 23) and
     * check(68, 23, 68) are true while check(68, 23, 69) is false.
     */
    public Boolean check(int max, int min, int value){
        if(value>max){
            return false;
        }else if(value>=min){
            return true;
        }
        return false;
    }

    /**
     * True for 0 to 22 and 339 to 360, the sector around straight ahead that wraps past zero; the
     * folded angle passed in from getNearPlayer stays within 0 to 359.
     */
    public Boolean loo(int value){
        return value == 22 || value == 21 || value == 20 || value == 19 || value == 18 || value == 17 ||
                value == 16 || value == 15 || value == 14 || value == 13 || value == 12 || value == 11 ||
                value == 10 || value == 9 || value == 8 || value == 7 || value == 6 || value == 5 ||
                value == 4 || value == 3 ||  value == 2 ||  value == 1 ||  value == 0 ||
                value == 339 || value == 340 || value == 341 || value == 342 || value == 343 || value == 344 ||
                value == 345 || value == 346 || value == 347 || value == 348 || value == 349 || value == 350 ||
                value == 351 || value == 352 || value == 353 || value == 354 || value == 355 || value == 356 ||
                value == 357 || value == 358 || value == 359 || value == 360;
    }

    /**
     * Returns the joined entries for the nearby players, or "none" when none qualify; the sender
     * must be online so its location and world are available.
     */
    public String getNearPlayer(Player player) {
        // the configured radius is read but a fixed radius of 100 blocks is used
        Main.getInstance().getConfig().getInt("near.radius");
        Location location = player.getLocation();
        World world = location.getWorld();
        StringBuilder output = new StringBuilder();
        // Square of the 100-block radius, compared against squared distances so no square root is
        // needed for the test. The comparison is strict, so a player exactly 100 blocks away is
        // left out.
        long radiusSquared = 10000L;
        for (Player player1 : Bukkit.getOnlinePlayers()) {
            Location playerLoc = player1.getLocation();
            // Players in other worlds are skipped before distanceSquared, which Bukkit rejects
            // across worlds. The sender is skipped by matching display names, which also skips any
            // other player with the same display name.
            if (playerLoc.getWorld() != world || player1.getDisplayName().equals(player.getDisplayName())) {
                continue;
            }
            // The squared distance is cut to a whole number, e.g. 2500.9 becomes 2500.
            long delta = (long) playerLoc.distanceSquared(location);
            if (delta < radiusSquared) {
                // The delimiter goes only between entries, never before the first one.
                if (output.length() > 0) {
                    output.append(Main.getInstance().getConfig().getString("near.delimiter"));
                }
                Location targetLocation = player1.getLocation();
                Location loc1 = player.getLocation().clone();
                // Pointing the target's location from the sender towards the target turns its yaw
                // into the horizontal bearing to the target, which is then compared with the
                // sender's own yaw.
                targetLocation.setDirection(targetLocation.toVector().subtract(loc1.toVector()));
                // Bearing minus sender yaw, truncated to whole degrees and folded into 0..359 with
                // its sign kept (yaw grows turning right), e.g. yaw 90 and bearing 150 give 60, which
                // falls in the up-right range, and yaw 90 and bearing 30 give 300, up-left.
                int diff = (int) ((targetLocation.getYaw()) - (loc1.getYaw()));
                int value = Math.floorMod(diff, 360);
                // The eight sector tests below together cover every folded angle from 0 to 359.
                if (loo(value)) {
                    output.append(Main.getInstance().getConfig().getString("near.distance").replace("{player}", player1.getDisplayName())
                            .replace("{where}", Main.getInstance().getConfig().getString("near.up"))
                            .replace("{distance}", String.valueOf((int) Math.sqrt(delta))));
                }

                // From here the sectors step down in roughly 45-degree ranges, ending with
                // up-right at 23 to 68; each range includes both of its end values.
                if (check(338, 292, value)) {
                    output.append(Main.getInstance().getConfig().getString("near.distance").replace("{player}", player1.getDisplayName())
                            .replace("{where}", Main.getInstance().getConfig().getString("near.up-left"))
                            .replace("{distance}", String.valueOf((int) Math.sqrt(delta))));
                }
                if (check(293, 247, value)) {
                    output.append(Main.getInstance().getConfig().getString("near.distance").replace("{player}", player1.getDisplayName())
                            .replace("{where}", Main.getInstance().getConfig().getString("near.left"))
                            .replace("{distance}", String.valueOf((int) Math.sqrt(delta))));
                }
                if (check(248, 202, value)) {
                    output.append(Main.getInstance().getConfig().getString("near.distance").replace("{player}", player1.getDisplayName())
                            .replace("{where}", Main.getInstance().getConfig().getString("near.left-down"))
                            .replace("{distance}", String.valueOf((int) Math.sqrt(delta))));
                }
                if (check(203, 157, value)) {
                    output.append(Main.getInstance().getConfig().getString("near.distance").replace("{player}", player1.getDisplayName())
                            .replace("{where}", Main.getInstance().getConfig().getString("near.down"))
                            .replace("{distance}", String.valueOf((int) Math.sqrt(delta))));
                }
                if (check(158, 112, value)) {
                    output.append(Main.getInstance().getConfig().getString("near.distance").replace("{player}", player1.getDisplayName())
                            .replace("{where}", Main.getInstance().getConfig().getString("near.down-right"))
                            .replace("{distance}", String.valueOf((int) Math.sqrt(delta))));
                }
                if (check(113, 67, value)) {
                    output.append(Main.getInstance().getConfig().getString("near.distance").replace("{player}", player1.getDisplayName())
                            .replace("{where}", Main.getInstance().getConfig().getString("near.right"))
                            .replace("{distance}", String.valueOf((int) Math.sqrt(delta))));
                }
                if (check(68, 23, value)) {
                    output.append(Main.getInstance().getConfig().getString("near.distance").replace("{player}", player1.getDisplayName())
                            .replace("{where}", Main.getInstance().getConfig().getString("near.up-right"))
                            .replace("{distance}", String.valueOf((int) Math.sqrt(delta))));
                }
            }
        }
        // Returns the built text when it holds more than one character, otherwise the sentinel
        // that onCommand tests for.
        if (output.length() > 1) {
            return output.toString();
        }
        return "none";
    }
}
