/*
 * Spawns a batch of dungeons for an operator by pasting one schematic at random spots. Each of up
 * to 70 attempts rerolls a spot from getLocation until the dungeon's box clears every WorldGuard
 * region in "world". It then registers a new region with fixed flags, pastes the schematic and
 * records the chest position under loc.<n>x in config.yml. The run stops once 22 positions are
 * stored or the attempts run out.
 */
package melsanor.pro.top.forum.in.the.world.commands;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.session.ClipboardHolder;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import melsanor.pro.top.forum.in.the.world.main.Main;
import ru.garnemex.cc.tools.Config;
import ru.garnemex.cc.tools.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class OpCommand implements CommandExecutor
{
    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args)  {
        // Non-operators get false, with no message.
        if (!sender.isOp()) {
            return false;
        }

        Integer innername = 1;
        // The schematic name comes from config key schemName and is resolved inside the plugin's
        // data folder; ClipboardFormats picks the reader format from the file.
        File file = new File(Main.getInstance().getDataFolder(), Main.getInstance().getConfig().getString("schemName"));
        RegionManager regionManager = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(Bukkit.getWorld("world")));
        ClipboardFormat format = ClipboardFormats.findByFile(file);
        sender.sendMessage("&b&lSKY&f&lFORGE &8▶ &fПоявление данжей началось... Подождите &615-30 минут".replace("&", "§"));
        // try-with-resources closes the reader; a missing or unreadable file lands in the
        // IOException catch, so no dungeon is placed.
        try (ClipboardReader reader = format.getReader(new FileInputStream(file))) {
            Clipboard clipboard = reader.read();
            // i only counts attempts; a failed paste still uses one up.
            for (Integer i = 1; i <= 70; ++i) {
                Location loc = getLocation(Main.getInstance().getConfig().getInt("border"));
                boolean xyu = false;
                // pick new spots until the dungeon's box corners touch no existing region
                while (!xyu) {
                    // The box reaches 15 blocks each way horizontally, 20 below and 30 above the
                    // spot; for example (100,180,40) gives corners (85,160,25) and (115,210,55).
                    Location loc2 = new Location(loc.getWorld(), loc.getBlockX() - 15, loc.getBlockY() - 20, loc.getBlockZ() - 15);
                    Location loc3 = new Location(loc.getWorld(), loc.getBlockX() + 15, loc.getBlockY() + 30, loc.getBlockZ() + 15);
                    int g = 0;
                    // The two opposite corners and the whole box are tested. A single hit in any
                    // region rejects the spot.
                    for (Map.Entry<String, ProtectedRegion> section : regionManager.getRegions().entrySet()) {
                        if (section.getValue().contains(loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ())) {
                            ++g;
                            break;
                        }
                        // A region passes only if the upper corner is outside it and the whole box
                        // does not intersect it; continue then moves to the next region with g
                        // still 0.
                        if (!section.getValue().contains(loc3.getBlockX(), loc3.getBlockY(), loc3.getBlockZ())
                                && new ProtectedCuboidRegion("dungeon-box", BlockVector3.at(loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ()), BlockVector3.at(loc3.getBlockX(), loc3.getBlockY(), loc3.getBlockZ())).getIntersectingRegions(Collections.singletonList(section.getValue())).isEmpty()) {
                            continue;
                        }
                        ++g;
                        break;
                    }
                    // g stays 0 only when every region passed. The new region is named from config
                    // key regionName plus the spot, such as name-100-180-40. It denies explosions,
                    // fire, pistons and ender and ravager damage, and allows PvP, splash potions
                    // and chests.
                    if (g == 0) {
                        xyu = true;
                        BlockVector3 pos1 = BlockVector3.at(loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ());
                        BlockVector3 pos2 = BlockVector3.at(loc3.getBlockX(), loc3.getBlockY(), loc3.getBlockZ());
                        ProtectedRegion region = new ProtectedCuboidRegion(Main.getInstance().getConfig().getString("regionName") + "-" + loc.getBlockX() + "-" + loc.getBlockY() + "-" + loc.getBlockZ(), pos1, pos2);
                        region.setFlag(Flags.OTHER_EXPLOSION, StateFlag.State.DENY);
                        region.setFlag(Flags.RAVAGER_RAVAGE, StateFlag.State.DENY);
                        region.setFlag(Flags.ENDER_BUILD, StateFlag.State.DENY);
                        region.setFlag(Flags.PVP, StateFlag.State.ALLOW);
                        region.setFlag(Flags.TNT, StateFlag.State.DENY);
                        region.setFlag(Flags.LIGHTER, StateFlag.State.DENY);
                        region.setFlag(Flags.PISTONS, StateFlag.State.DENY);
                        region.setFlag(Flags.POTION_SPLASH, StateFlag.State.ALLOW);
                        region.setFlag(Flags.WITHER_DAMAGE, StateFlag.State.DENY);
                        region.setFlag(Flags.CREEPER_EXPLOSION, StateFlag.State.DENY);
                        region.setFlag(Flags.CHEST_ACCESS, StateFlag.State.ALLOW);
                        regionManager.addRegion(region);
                        // With xyu now true, continue ends the while, so loc keeps the accepted
                        // spot for the paste.
                        continue;
                    }
                    // A rejected spot is replaced by a fresh random one; the tries have no cap, so
                    // a crowded border area keeps rolling until a spot is free.
                    loc = getLocation(Main.getInstance().getConfig().getInt("border"));
                }
                try {
                    // The paste goes to the world named by config key "world", while the region
                    // check uses "world"; -1 sets no limit on block changes.
                    EditSession editSession = WorldEdit.getInstance().getEditSessionFactory().getEditSession(BukkitAdapter.adapt(Bukkit.getWorld(Main.getInstance().getConfig().getString("world"))), -1);
                    try {
                        // The schematic is pasted with its origin at the spot, and its air blocks
                        // are pasted too, so they overwrite the terrain there.
                        Operation operation = new ClipboardHolder(clipboard).createPaste(editSession).to(BlockVector3.at(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ())).ignoreAirBlocks(false).build();
                        Operations.complete(operation);
                        // The chest is taken as sitting two blocks above the paste origin; for
                        // innername 1 the keys are loc.1x.block.x/y/z and loc.1x.status.
                        Location chestloc = new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY() + 2, loc.getBlockZ());
                        Utils.getConfig().set("loc." + innername + "x.block.x", chestloc.getBlockX());
                        Utils.getConfig().set("loc." + innername + "x.block.y", chestloc.getBlockY());
                        Utils.getConfig().set("loc." + innername + "x.block.z", chestloc.getBlockZ());
                        Utils.getConfig().set("loc." + innername + "x.status", "active");
                        // The save runs after each dungeon, so earlier records are kept even if a
                        // later paste throws.
                        Config.save(Utils.getConfig(), "config.yml");
                        innername++;
                        // innername starts at 1 and rises after each record, so it reaches 23
                        // after the 22nd dungeon.
                        if (innername >= 23) {
                            break;
                        }
                    } finally {
                        // The finally block closes the session even when the paste throws.
                        if (editSession != null) {
                            editSession.close();
                        }
                    }
                } catch (WorldEditException worldEditException) {
                    // A failed paste is only logged; innername does not advance, but the attempt
                    // is spent.
                    worldEditException.printStackTrace();
                }
            }

        } catch (IOException ioException) {
            ioException.printStackTrace();
            sender.sendMessage("&b&lSKY&f&lFORGE &8▶ &cНе удалось прочитать схематику, данжи не появились".replace("&", "§"));
        }
        return true;
    }

    /**
     * Builds a block-centred spot (+0.5) at y 180 in "world", with x and z in the range [-yuit,
     * yuit-1]; for example yuit 1000 gives nextInt(2000) minus 1000, so -1000 to 999. The loop
     * body runs once, because y starts at 230. yuit must be positive, since Random.nextInt rejects
     * a bound of zero or less.
     */
    private Location getLocation(Integer yuit) {
        Location loc = null;
        Random rand = new Random();
        Integer x = null;
        Integer y = 230;
        Integer z = null;
        boolean xyu = false;
        while (!xyu) {
            if (y == 230) {
                x = rand.nextInt(yuit.intValue() * 2) - yuit.intValue();
                z = rand.nextInt(yuit.intValue() * 2) - yuit.intValue();
                y = 180;
            }
            loc = new Location(Bukkit.getWorld("world"), x + 0.5, y, z + 0.5);
            xyu = true;
        }
        return loc;
    }
}
