/*
 * Spawns a temporary trader NPC at a random dry surface spot in the world "world" and puts a
 * WorldGuard cuboid region around it. It announces the spot and the first five offers to every
 * online player, then counts down once per second and removes the trader and its region when time
 * runs out. The constructor's order matters, because setEntity's broadcast reads items 0 to 4 of
 * the list that loadItems fills. The live instance is kept in Main.reseller, and remove() clears
 * that field.
 */
package ru.garnemex.cc.reseller;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.WanderingTrader;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

import ru.garnemex.cc.main.Main;
import ru.garnemex.cc.menus.Menu;
import ru.garnemex.cc.menus.MenuTime;
import ru.garnemex.cc.tools.Utils;

public class Reseller
{

    private List<Item> list;
    /**
     * Seconds left before the trader is removed.
     */
    private Integer time;
    private Entity entity;
    private Location location;
    /**
     * The region made for this trader, and later dropped by its id in remove().
     */
    private ProtectedRegion region;

    public Reseller() {
        // The config value is in minutes. With the 20-tick period below, one tick of the timer is
        // one second, so 5 becomes 300 runs.
        setTime(Utils.getInt("reseller.time") * 60);
        loadItems(); setEntity();
        run();
    }

    /**
     * Waits 20 ticks, then repeats every 20 ticks. When the count reaches 0 it calls remove() and
     * cancels itself, so the timer ends with the trader.
     */
    private void run() { new BukkitRunnable() {
        @Override
        public void run() {
            setTime(getTime() - 1);
            if (getTime() == 0) {
                remove();
                cancel();
            }
        }
    }.runTaskTimer(Main.getInstance(), 20, 20 ); }

    private void setEntity() {
        // The candidate spot lies within 2500 blocks of the origin on both x and z.
        setLocation(getLocation(2500));

        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regions = container.get(BukkitAdapter.adapt(getLocation().getWorld()));

        Map<String, ProtectedRegion> map = regions.getRegions();
        int inner = 0;

        // Tests every existing region against 11 probe points: the feet block, the two blocks
        // above it, and the 8 corners of the 5x4x5 box made below. A hit on any point ends the
        // scan.
        for (Map.Entry<String, ProtectedRegion> sec : map.entrySet()) {

            if (sec.getValue().contains(getLocation().getBlockX(), getLocation().getBlockY(), getLocation().getBlockZ())) { inner++; break; }
            else if (sec.getValue().contains(getLocation().getBlockX(), getLocation().getBlockY() + 1, getLocation().getBlockZ())) { inner++; break; }
            else if (sec.getValue().contains(getLocation().getBlockX(), getLocation().getBlockY() + 2, getLocation().getBlockZ())) { inner++; break; }

            else if (sec.getValue().contains(getLocation().getBlockX() - 2, getLocation().getBlockY() - 1, getLocation().getBlockZ() + 2)) { inner++; break; }
            else if (sec.getValue().contains(getLocation().getBlockX() - 2, getLocation().getBlockY() + 2, getLocation().getBlockZ() + 2)) { inner++; break; }

            else if (sec.getValue().contains(getLocation().getBlockX() - 2, getLocation().getBlockY() - 1, getLocation().getBlockZ() - 2)) { inner++; break; }
            else if (sec.getValue().contains(getLocation().getBlockX() - 2, getLocation().getBlockY() + 2, getLocation().getBlockZ() - 2)) { inner++; break; }

            else if (sec.getValue().contains(getLocation().getBlockX() + 2, getLocation().getBlockY() - 1, getLocation().getBlockZ() - 2)) { inner++; break; }
            else if (sec.getValue().contains(getLocation().getBlockX() + 2, getLocation().getBlockY() + 2, getLocation().getBlockZ() - 2)) { inner++; break; }

            else if (sec.getValue().contains(getLocation().getBlockX() + 2, getLocation().getBlockY() - 1, getLocation().getBlockZ() + 2)) { inner++; break; }
            else if (sec.getValue().contains(getLocation().getBlockX() + 2, getLocation().getBlockY() + 2, getLocation().getBlockZ() + 2)) { inner++; break; }

        }

        // If any probe point lies in an existing region, the method retries from scratch with a
        // fresh location.
        if (inner > 0) { setEntity(); return; }

        Entity entity = Bukkit.getWorld("world").spawnEntity(getLocation(), EntityType.WANDERING_TRADER);
        WanderingTrader trader = (WanderingTrader)entity;

        trader.setCanPickupItems(false);
        trader.setCollidable(false);

        // This metadata tag is how remove() finds the trader among the chunk's entities.
        trader.setMetadata("reseller",new FixedMetadataValue(Main.getInstance(),entity));
        trader.setCustomNameVisible(true);
        trader.setCustomName(Utils.format(Utils.getString("reseller.title")));

        trader.setInvulnerable(true);
        trader.setGlowing(true);
        trader.setGravity(false);
        // With AI and gravity off, the invulnerable trader stays on the chosen block.
        trader.setAI(false);

        // The region spans x-2..x+2, y-1..y+2 and z-2..z+2, which covers the same points probed
        // above.
        BlockVector3 min = BlockVector3.at(getLocation().getBlockX() - 2, getLocation().getBlockY() - 1, getLocation().getBlockZ() - 2);
        BlockVector3 max = BlockVector3.at(getLocation().getBlockX() + 2, getLocation().getBlockY() + 2, getLocation().getBlockZ() + 2);
        setRegion(new ProtectedCuboidRegion("server_reseller", min, max));
        regions.addRegion(getRegion());

        // Players may fight and splash potions inside the area, while explosions, building,
        // fire-lighting, pistons, ravagers, endermen and wither damage are denied.
        getRegion().setFlag(Flags.PVP, StateFlag.State.ALLOW);
        getRegion().setFlag(Flags.POTION_SPLASH, StateFlag.State.ALLOW);

        getRegion().setFlag(Flags.OTHER_EXPLOSION, StateFlag.State.DENY);
        getRegion().setFlag(Flags.RAVAGER_RAVAGE, StateFlag.State.DENY);
        getRegion().setFlag(Flags.ENDER_BUILD, StateFlag.State.DENY);

        getRegion().setFlag(Flags.TNT, StateFlag.State.DENY);
        getRegion().setFlag(Flags.LIGHTER, StateFlag.State.DENY);
        getRegion().setFlag(Flags.BUILD, StateFlag.State.DENY);
        getRegion().setFlag(Flags.PISTONS, StateFlag.State.DENY);

        getRegion().setFlag(Flags.CREEPER_EXPLOSION, StateFlag.State.DENY);
        getRegion().setFlag(Flags.WITHER_DAMAGE, StateFlag.State.DENY);

        String x = String.valueOf(getLocation().getBlockX());
        String y = String.valueOf(getLocation().getBlockY());
        String z = String.valueOf(getLocation().getBlockZ());

        for (Player player: Bukkit.getOnlinePlayers()){
            // Fills the <x>, <y> and <z> placeholders and <item1> to <item5>. The list always
            // holds seven items, so indexes 0 to 4 exist.
            Utils.sendMessage(player, Utils.getMessage("spawn")
                    .replace("<x>", x).replace("<z>", z).replace("<y>", y)
                    .replace("<item1>", getList().get(0).getName())
                    .replace("<item2>", getList().get(1).getName())
                    .replace("<item3>", getList().get(2).getName())
                    .replace("<item4>", getList().get(3).getName())
                    .replace("<item5>", getList().get(4).getName()), true);

            // The title fades in over 15 ticks, stays for 60 ticks and fades out over 15 ticks.
            player.sendTitle(Utils.format(Utils.getMessage("title")), Utils.format(Utils.getMessage("subtitle")), 15, 60, 15);
        }
        setEntity(entity);
    }

    public void loadItems() {

        // The list collects the accepted items, and li holds the top-level keys of the "items"
        // section to draw from.
        List<Item> list = new ArrayList<Item>();
        List<String> li = new ArrayList<String>();
        Random random = new Random();

        for (String sec: Utils.getSection("items").getKeys(false)) li.add(sec);

        // Draws seven offers with distinct materials. A drawn key whose material is already in the
        // list is rejected and drawn again, and so is the same key drawn twice. The config must
        // supply at least seven distinct materials for the loop to finish.
        for (int inner = 1; inner <= 7; inner++) {
            boolean confirm = false;
            while (!confirm) {

                Item item = new Item(li.get(random.nextInt(li.size())));
                int in = 0;
                for (Item im : list) if (im.getMaterial().equals(item.getMaterial())) in++;

                if (in == 0) { list.add(item); confirm = true; }
            }
        }
        setList(list);
    }

    public void remove() {
        // The field is cleared before cleanup begins.
        Main.reseller = null;

        // The loops iterate over copies of the maps, so entries can be removed from the maps while
        // inventories close without breaking the loops.
        for (Map.Entry<Player, MenuTime> menu: new HashMap<>(Main.timemenus).entrySet()) menu.getKey().closeInventory();
        for (Map.Entry<Player, Menu> menu: new HashMap<>(Main.menus).entrySet()) menu.getKey().closeInventory();

        Chunk chunk = getLocation().getChunk();

        // Force-loading keeps the chunk, and the trader inside it, in memory while its entities
        // are scanned.
        chunk.setForceLoaded(true);
        chunk.load(true);

        boolean confirm = false;
        // The loop repeats until chunk.load() reports success. Every entity carrying the
        // "reseller" tag is then removed.
        while (!confirm) {
            if (chunk.load()){
                confirm = true;
                for (Entity entity: chunk.getEntities()) if (entity.hasMetadata("reseller")) { entity.remove(); }
            }
        }
        chunk.setForceLoaded(false);

        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regions = container.get(BukkitAdapter.adapt(getLocation().getWorld()));
        // If the world has no region manager, the method returns and no region is removed.
        if (regions == null) return;
        regions.removeRegion(getRegion().getId());
    }

    public void setList(List<Item> list) { this.list = list; }

    public List<Item> getList() { return list; }

    public Entity getEntity() { return entity; }

    public void setEntity(Entity entity) { this.entity = entity; }

    public void setRegion(ProtectedRegion region) { this.region = region; }

    public ProtectedRegion getRegion() { return region; }

    public Location getLocation() { return location; }

    /**
     * x and z come from nextInt(2 * radius) - radius, so with 2500 they range from -2500 to 2499.
     * y is then scanned upward from 60.
     */
    private Location getLocation(Integer radius) {
        Location location = null;

        Random random = new Random();
        Integer x = null;
        Integer y = 200;
        Integer z = null;
        Boolean confirm = false;

        while (!confirm) {
            // At the start, and again each time the scan reaches y = 200, a new x/z column is
            // drawn and y resets to 60.
            if (y == 200) {
                x = random.nextInt(radius * 2) - radius;
                z = random.nextInt(radius * 2) - radius;
                y = 60;
            }

            Location loc = new Location(Bukkit.getWorld("world"), x, y, z);
            Location loc2 = new Location(Bukkit.getWorld("world"), x, y + 1, z);
            Location loc3 = new Location(Bukkit.getWorld("world"), x, y - 1, z);

            // The spot is accepted when the blocks at y and y+1 are air and the block below is
            // neither air, lava nor water. The first such y from 60 upward wins, which can be a
            // cave floor.
            if (loc.getBlock().getType().equals(Material.AIR)) {
                if (loc2.getBlock().getType().equals(Material.AIR)) {
                    if (!loc3.getBlock().getType().equals(Material.AIR)) {
                        if (!loc3.getBlock().getType().equals(Material.LAVA)) {
                            if (!loc3.getBlock().getType().equals(Material.WATER)) {
                                // The x and z values are shifted by 0.5 so the trader stands in
                                // the centre of the block.
                                location = new Location(Bukkit.getWorld("world"), x + 0.5, y, z + 0.5);
                                confirm = true; continue;
                            }}}}}
            // With no match at this height, the scan moves up one block.
            y++; confirm = false;
        }
        return location;
    }

    public void setLocation(Location location) { this.location = location; }

    public Integer getTime() { return time; }

    public void setTime(Integer time) { this.time = time; }

}
