/*
 * Listens for loot generation, block placement and block clicks to run a key-and-chest loot system
 * driven by the plugin config. Generated loot may gain a key item, a tripwire hook whose display
 * name and lore come from "keyMeta". Placing such a key is cancelled. Clicking a block at
 * coordinates listed under "loc" either reopens an already looted shulker box or, with a key in
 * the main hand on a blue shulker box, uses up one key. It then refills the box from the weighted
 * "loot" entries, saves the location's status as "cancel" and broadcasts the "playerLooted" lines.
 */
package melsanor.pro.top.forum.in.the.world.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import melsanor.pro.top.forum.in.the.world.main.Main;
import ru.garnemex.cc.tools.Config;
import ru.garnemex.cc.tools.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.ShulkerBox;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class Events implements Listener {
	
	/**
	 * Each loot generation rolls 0 to 99 and adds one key when the roll is below
	 * "settings.chance": 25 gives a key on 25 rolls in 100, 0 never does and 100 or more always
	 * does.
	 */
	@EventHandler
	public void onLoot (LootGenerateEvent e) {
		
		Random random = new Random();
		Integer result = random.nextInt(100);
		

		if (result < Utils.getInt("settings.chance")) {
			
		ItemStack item = new ItemStack(Material.TRIPWIRE_HOOK, 1);
		    ItemMeta meta = item.getItemMeta();
		    // The same transform-and-replace of "keyMeta.displayName" is computed again in onPlace
		    // and onOpen, so a key is recognised only while that configured name is unchanged.
		    meta.setDisplayName(transform(Main.getInstance().getConfig().getString("keyMeta.displayName").replace("&", "§")));
		    List<String> lore = Main.getInstance().getConfig().getStringList("keyMeta.lore");
			// Each lore line gets hex colours converted and "&" turned into "§", and is written
			// back into the list it came from.
			for (String l : lore) {
				String l1 = transform(l);
				lore.set(lore.indexOf(l), l1.replace("&", "§"));
			}
		    meta.setLore(lore);
		    // Mending with the enchantments flag hidden gives the key an enchanted look without
		    // listing the enchantment.
		    meta.addEnchant(Enchantment.MENDING, 1, false);
		    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		    item.setItemMeta(meta);
		    
		    e.getLoot().add(item);
			
		}
		
	}
	
	    // turns #rrggbb hex colours into the §x§r§r§g§g§b§b colour code form
	    public static String transform(String msg) {
	        // Only lowercase hex digits match: "#a1b2c3" becomes "§x§a§1§b§2§c§3", while "#A1B2C3"
	        // is left as it is.
	        String newstring = msg.replaceAll("#([0-9a-f])([0-9a-f])([0-9a-f])([0-9a-f])([0-9a-f])([0-9a-f])", "&x&$1&$2&$3&$4&$5&$6");
	        return newstring.replace("&", "§");
	    }
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		
		// Matches the key by type and by display name, ignoring case, so a key can never be placed
		// as a tripwire hook.
		if (e.getItemInHand() != null && e.getItemInHand().getType() != null
				&& e.getItemInHand().getType().equals(Material.TRIPWIRE_HOOK) && e.getItemInHand().hasItemMeta()
				&& e.getItemInHand().getItemMeta().hasDisplayName() && e.getItemInHand().getItemMeta().getDisplayName()
						.equalsIgnoreCase(transform(Main.getInstance().getConfig().getString("keyMeta.displayName").replace("&", "§")))) {
			
		e.setCancelled(true);
		
	}
		
	}
	
	
	@EventHandler
	public void onOpen (PlayerInteractEvent e) {
		
		// Only block clicks count, left or right.
		if (e.getAction().equals(Action.LEFT_CLICK_BLOCK) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			
            Block block  = e.getClickedBlock();
	        Integer x = block.getX();
	        Integer y = block.getY();
	        Integer z = block.getZ();
	        // "n" marks that no location matched, so a "loc" entry whose key is "n" in any case is
	        // treated as no match.
	        String item = "n";
	        

	        // Only x, y and z are compared, and the first matching entry wins.
	        for (String key : Utils.getSection("loc").getKeys(false)) {
	            if (Utils.getInt("loc." + key + ".block.x").equals(x)
	                    && Utils.getInt("loc." + key + ".block.y").equals(y)
	                    && Utils.getInt("loc." + key + ".block.z").equals(z)) {
	                item = key;
	                break;
	            }
	        }
	        if (item.equalsIgnoreCase("n")) {
	            return;
	        }
	        
	        // Cancelling stops the normal interaction with any registered block, whether or not a
	        // key is held.
	        e.setCancelled(true);

            // A "cancel" status marks a looted location: a blue shulker box there just shows its
            // current contents, with no key needed.
            if(Utils.getString("loc." + item + ".status").equalsIgnoreCase("cancel")) {
				
            	if (block.getType().equals(Material.BLUE_SHULKER_BOX)) {
            		
            	ShulkerBox sb = (ShulkerBox) block.getState();
		    
		        e.getPlayer().openInventory(sb.getInventory());
		        
		    	 }
            	
		    return;	
		    	
		}
        
    
		// Each failed check below sends the same "key" message and returns before any key is used
		// up.
		Player p = e.getPlayer();
		if (p.getInventory().getItemInMainHand().getType().isAir()) {
			Utils.sendMessage(p, Utils.getMessage("key"), true);
			return;
		}
    
		if (!p.getInventory().getItemInMainHand().getType().equals(Material.TRIPWIRE_HOOK)) {
			Utils.sendMessage(p, Utils.getMessage("key"), true);
			return;
		}
   
		if (p.getInventory().getItemInMainHand().getItemMeta() == null) {
			Utils.sendMessage(p, Utils.getMessage("key"), true);
			return;
		}
    
		if (!p.getInventory().getItemInMainHand().getItemMeta().getDisplayName().equalsIgnoreCase(transform((Main.getInstance().getConfig().getString("keyMeta.displayName")).replace("&", "§")))) {
			Utils.sendMessage(p, Utils.getMessage("key"), true);
			return;
	
		}
    
		if (!block.getType().equals(Material.BLUE_SHULKER_BOX)) {
			Utils.sendMessage(p, Utils.getMessage("key"), true);
			return;
	
		}
    
		//работа с инвентарем
		Integer amont = p.getInventory().getItemInMainHand().getAmount();
	        
		    	// Takes exactly one key: a stack of 3 drops to 2, and a single key leaves the hand
		    	// empty.
		    	if (amont > 1) {
	        	p.getInventory().getItemInMainHand().setAmount(amont - 1);
		    	} else {p.getInventory().setItemInMainHand(new ItemStack(Material.AIR));}
		    
		    ShulkerBox chest = (ShulkerBox)block.getState();
		        	
		        	// Old contents are cleared first, so the box holds only the newly drawn items.
		        	chest.getInventory().clear();
		        	random(chest.getInventory());
		        	e.getPlayer().openInventory(chest.getInventory());
		    	
		       
	            // The status is set and saved before the config reload, so this location counts as
	            // looted on any later click.
	            Utils.getConfig().set("loc." + item + ".status", "cancel");
	            Config.save(Utils.getConfig(), "config.yml");
                UtilsParticle.sendParticle(block.getLocation(), Particle.SPIT, 10, new Vector(0,0,0), 1);
                e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1, 1);
	            Utils.reloadConfig();
	            List<String> meslist = Main.getInstance().getConfig().getStringList("playerLooted");
	            // Each broadcast line gets "{player}" replaced by the clicker's name and "&"
	            // turned into "§", with no hex conversion.
	            for (String mes : meslist) {
	                String s1 = mes.replace("{player}", e.getPlayer().getName()).replace("&", "§");
	                meslist.set(meslist.indexOf(mes), s1);
	                Bukkit.broadcastMessage(s1);
	             }
					
				}
				
			}
	   
	public static void random(Inventory inv) {

        Random random = new Random();

        // Draws result + 1 items with result from 0 to randomsize - 1: randomsize 3 gives 1 to 3
        // items, and randomsize must be positive.
        Integer result = random.nextInt(Utils.getInt("settings.randomsize"));

        List<ItemStack> items = new ArrayList<ItemStack>();
        
        
        for (int i = 1 ; i <= result + 1; i ++) {
        	
        	List<String> section = new ArrayList<String>();
        	
        	for (String b : Utils.getSection("loot").getKeys(false)) {
        		section.add(b);
			} 
        	// Each entry is drawn in proportion to its chance: with chances 50 and 20, the first
        	// comes 5 times in 7. At least one chance must be positive.
        	Integer total = 0;
        	for (String b : section) {
        		total += Utils.getInt("loot." + b + ".chance");
        	}
        	// With chances 50 and 20, total is 70: a draw of 55 leaves 5 after the first entry and
        	// -15 after the second, so the second is chosen.
        	Integer s1 = random.nextInt(total);
        	String sec = section.get(0);
        	for (String b : section) {
        		s1 -= Utils.getInt("loot." + b + ".chance");
        		if (s1 < 0) {
        			sec = b;
        			break;
        		}
        	}
        	
        	// Each pick reads the stored item stack under "loot.<name>.item".
        	ItemStack item = Utils.getConfig().getItemStack("loot." + sec + ".item");
        	items.add(item);
        	
		}

	    for (ItemStack item : items) {

	        // Slots 0 to 26 cover a shulker box's 27 slots, and a slot drawn twice keeps the later
	        // item.
	        Integer slot = random.nextInt(27);
	        inv.setItem(slot, item);

	    }

	}
}
