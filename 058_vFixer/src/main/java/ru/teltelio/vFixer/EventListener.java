/*
 * Applies config-driven limits to Bukkit events: it cancels block placements by height range or
 * per-chunk count, egg spawns of listed mobs, listed commands from players within a ping range,
 * right-clicks of listed items on listed blocks, and clicks on listed entities. Dropped items that
 * enter a portal are shifted by a configured offset. Redstone events are counted per location in a
 * shared static map, and a block that fires too often inside a 10-tick window is replaced with
 * air. All handlers read the config through Main.inst.
 */
package ru.teltelio.vFixer;

import java.util.HashMap;
import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class EventListener implements Listener{

	
	/**
	 * Redstone event count per block location for the current window; an entry lives from the
	 * first event until the delayed task removes it or the block is cleared.
	 */
	public static HashMap<Location, Integer> locredstone = new HashMap<>();
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e){
		
		int y = e.getBlock().getY();
		
		if(Main.inst.getConfig().contains("blocked-blocks." + e.getBlock().getType().name())){
			
			// The value is an inclusive height range such as "0-60": with it, a block placed at y
			// 60 is cancelled and one at y 61 is allowed.
			String[] s = Main.inst.getConfig().getString("blocked-blocks." + e.getBlock().getType().name()).split("-");
			
			if(y >= Integer.parseInt(s[0]) && y <= Integer.parseInt(s[1])){
				e.setCancelled(true);
				e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.inst.getConfig().getString("blocked-blocks-message")));
			}
			
		}
		
	}
	
	@EventHandler
	public void onSpawn(CreatureSpawnEvent e){
		
		if(Main.inst.getConfig().getStringList("blocked-mobs").contains(e.getEntityType().name())){
			// Only the three egg reasons are cancelled; natural or spawner spawns of the same mob
			// still happen.
			if(e.getSpawnReason().equals(SpawnReason.EGG) || e.getSpawnReason().equals(SpawnReason.SPAWNER_EGG) || e.getSpawnReason().equals(SpawnReason.DISPENSE_EGG)){
				e.setCancelled(true);
			}
		}
		
	}
	
	@EventHandler
	public void onDrop(EntityPortalEnterEvent e){
		
		if(e.getEntity().getType().equals(EntityType.DROPPED_ITEM)){
			// The item is moved inside its own world by adding the portal offsets to its position,
			// so portal.x 3 takes x 10.5 to 13.5.
			e.getEntity().teleport(new Location(e.getEntity().getWorld(), e.getEntity().getLocation().getX() + Main.inst.getConfig().getInt("portal.x"),
					e.getEntity().getLocation().getY() + Main.inst.getConfig().getInt("portal.y"),
					e.getEntity().getLocation().getZ() + Main.inst.getConfig().getInt("portal.z")));
		}
		
	}
	
	@EventHandler
	public void onCmd(PlayerCommandPreprocessEvent e){
		
		// Every "/" is stripped and the rest must equal a list entry or start with it followed by a
		// space, ignoring letter case, so "/Home a" becomes "home a" and matches "home".
		String msg = e.getMessage().replace("/", "").toLowerCase(Locale.ROOT);
		// ping-check is an inclusive range like "100-500"; only players whose ping falls in it
		// have listed commands cancelled.
		int min = Integer.parseInt(Main.inst.getConfig().getString("ping-check").split("-")[0]);
		int max = Integer.parseInt(Main.inst.getConfig().getString("ping-check").split("-")[1]);
		
		if(Main.getPing(e.getPlayer()) >= min && Main.getPing(e.getPlayer()) <= max){
			if(Main.inst.getConfig().getStringList("non_working_command").stream().anyMatch(c -> msg.equals(c.toLowerCase(Locale.ROOT)) || msg.startsWith(c.toLowerCase(Locale.ROOT) + " "))){
				e.setCancelled(true);
			}
		}
		
	}
	
	@EventHandler
	public void onSetBlock(BlockPlaceEvent event){
		
		Player p = event.getPlayer();
		
		// Placements are left alone unless limit-enable is true and the placed type has its own
		// limit entry.
		if(!Main.inst.getConfig().getBoolean("limit-enable") || !Main.inst.getConfig().contains("limit." + event.getBlock().getType().name())) return;
		
		Material limited = event.getBlock().getType();
		Block set = event.getBlockPlaced();
		if(set.getType() != limited){
			return;
		}
		
		int maxnumber = Main.inst.getConfig().getInt("limit." + event.getBlock().getType().name());
		
		// Count blocks of the same type in the lower 128 layers of the chunk
		int number = 0;
		Chunk checkchunk = set.getLocation().getChunk();
		for(int x = 0; x < 16; x++){
			for(int y = 0; y < 128; y++){
				for(int z = 0; z < 16; z++){
					Material check = checkchunk.getBlock(x, y, z).getType();
					if(check.equals(limited)){
						number++;
					}
				}
			}
		}
		
		// The placed block is already in the world when this event fires, so it is counted: with a
		// limit of 5, the sixth block makes 6 > 5 and is refused.
		if(number > maxnumber){
			event.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.inst.getConfig().getString("limit-message")).replace("%block%", event.getBlock().getType().name()));
			return;
		}
		
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		
		if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && Main.inst.getConfig().contains("blocked-place-block-on-block." + e.getClickedBlock().getType().name())){
			if(e.getPlayer().getInventory().getItemInMainHand() != null){
				if(Main.inst.getConfig().getStringList("blocked-place-block-on-block." + e.getClickedBlock().getType().name()).contains(e.getPlayer().getInventory().getItemInMainHand().getType().name())){
					e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-block-place-on-block").replace("%block%", e.getPlayer().getInventory().getItemInMainHand().getType().name()));
					e.setCancelled(true);
				}
			}
			// Each hand is checked separately, so a listed item in either hand cancels the click,
			// and the message is sent once per matching hand.
			if(e.getPlayer().getInventory().getItemInOffHand() != null){
				if(Main.inst.getConfig().getStringList("blocked-place-block-on-block." + e.getClickedBlock().getType().name()).contains(e.getPlayer().getInventory().getItemInOffHand().getType().name())){
					e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-block-place-on-block").replace("%block%", e.getPlayer().getInventory().getItemInOffHand().getType().name()));
					e.setCancelled(true);
				}
			}
		}
		
	}
	
	@EventHandler
	public void onMobInteract(PlayerInteractEntityEvent e){
		
		if(Main.inst.getConfig().getStringList("not_use").contains(e.getRightClicked().getType().name())){
			e.setCancelled(true);
		}
		
	}
	
	@EventHandler
	public void onRedstone(final BlockRedstoneEvent e){
		
		if(!Main.inst.getConfig().getBoolean("redstone-fix")) return;
		
		
		// Signs never take part in the count.
		if(e.getBlock() == null || e.getBlock().getType().equals(Material.SIGN)) return;
		
		if(locredstone.containsKey(e.getBlock().getLocation())){
			// With max-tick-redstone 4, the fifth event at one location inside the window makes
			// the count 5 > 4, so the entry is removed and the block becomes air.
			locredstone.put(e.getBlock().getLocation(), locredstone.get(e.getBlock().getLocation()) + 1);
			if(locredstone.get(e.getBlock().getLocation()) > Main.inst.getConfig().getInt("max-tick-redstone")){
				locredstone.remove(e.getBlock().getLocation());
				e.getBlock().setType(Material.AIR);
			}
		}else{
			locredstone.put(e.getBlock().getLocation(), 1);
			// After 10 ticks, the entry is cleared so the count starts again from the next
			// event.
			new BukkitRunnable() {
				
				@Override
				public void run() {
					if(locredstone.containsKey(e.getBlock().getLocation())){
						locredstone.remove(e.getBlock().getLocation());
					}
				}
			}.runTaskLater(Main.inst, 10);
		}
		
	}
	
}
