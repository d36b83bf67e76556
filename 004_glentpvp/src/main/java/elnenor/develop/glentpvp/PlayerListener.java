/*
 * Tags players for combat when one player hurts another, directly or with a projectile the player
 * shot. Both players get a boss bar stored in Main.bar. A repeating task drains each bar over the
 * configured time and ends the mode when the bar would drop below zero. While a player is tagged,
 * all commands are blocked, eating an item with type id 322 is limited by a cooldown, and quitting
 * kills the player. Death removes the bar without the finish messages.
 */
package elnenor.develop.glentpvp;

import elnenor.develop.glentpvp.utils.BarUtils;
import elnenor.develop.glentpvp.utils.Messages;
import elnenor.develop.glentpvp.utils.TimeUtils;
import elnenor.develop.glentpvp.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {	
	/**
	 * Combat length in seconds, read once when runScheduler starts the task.
	 */
	private static int time = 0;
	
	public static void runScheduler() {
		time = Main.getInstance().getConfig().getInt("time");
		
		// No delay and a period of one tick, so the body runs every tick.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new Runnable() {
			@Override
			public void run() {
				Set<String> set = Main.bar.keySet();
				
				// The loop iterates over a copy of the keys because cancelMode removes entries
				// from Main.bar during the loop.
				String[] arr = set.toArray(new String[set.size()]);
				
				for(String key:new ArrayList<String>(Arrays.asList(arr))) {
					double prog = Main.bar.get(key).getProgress();
					
					// Each tick removes 1/(time*20), so a full bar empties after time*20 ticks.
					// With time=15 the step is 1/300. With time=0 the step is infinite and the
					// mode ends on the first tick.
					prog=prog-(double)1/((double)time*20);
					
					if((prog)<0) {
						cancelMode(key);
					}
					else {
						// The shown seconds are (int)(time*prog+1). With time=15 and prog=0.5 that
						// gives (int)8.5 = 8.
						BarUtils.setTitle(Main.bar.get(key), Messages.get("bossbar.format").replace("%cooldown%", TimeUtils.getTimeInSeconds(
								(int) ((double)time*prog+1)
						)), key);
						BarUtils.setProgress(Main.bar.get(key), prog);
					}
				}
			}
		}, 0L, 1L);
	}
	
	/**
	 * Removes the bar from its viewers and from the map, clears any apple cooldown, then sends the
	 * finish chat, title and sound.
	 */
	protected static void cancelMode(String key) {
		Player p = Bukkit.getPlayer(key);
		Main.bar.get(p.getName()).removeAll();
		Main.bar.remove(p.getName());
		
		if(cooldown.containsKey(p.getName())) {
			cooldown.remove(p.getName());
		}
		
		Messages.send(p, "messages.finish.chat");
		Utils.sendTtile(p, Messages.get("messages.finish.title"));
		Utils.playSound(p, Messages.get("messages.finish.sound"));
	}
	
	@EventHandler
	public static void PlayerQuitEvent(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		
		// A tagged player is killed here. The cooldown check below also covers players who were
		// not tagged.
		checkModeQuit(p);
		
		if(cooldown.containsKey(p.getName())) {
			cooldown.remove(p.getName());
		}
	}
	/**
	 * Absolute expiry time in epoch milliseconds for each player name.
	 */
	private static HashMap<String, Long> cooldown = new HashMap<String, Long>();
	@EventHandler
	public static void PlayerItemConsumeEvent(PlayerItemConsumeEvent e) {
		Player p = e.getPlayer();
		
		if(Main.bar.containsKey(p.getName())) {
			ItemStack is = e.getItem();
			
			if(is.getTypeId()==322) {
				long date = new Date().getTime();
				
				if(cooldown.containsKey(p.getName())) {
					// This is the remaining time. An expiry 4500 ms ahead shows 4 seconds because
					// of integer division.
					long ms = cooldown.get(p.getName())-date;
					
					if(ms>0) {
						Messages.send(p, "messages.apple.chat", new String[][] {
							{"%cooldown%", TimeUtils.getTimeInSeconds(ms/1000)}
						});
						
						Utils.sendTtile(p, Messages.get("messages.apple.title").replace("%cooldown%", TimeUtils.getTimeInSeconds(ms/1000)));
						
						Utils.playSound(p, Messages.get("messages.apple.sound"));
						
						e.setCancelled(true);
						return;
					}
				}
				
				// The new expiry is only stored when the item was not blocked. The configured
				// "apple" value is in seconds.
				cooldown.put(p.getName(), date+(Main.getInstance().getConfig().getInt("apple")*1000));
			}
		}
	}
	/**
	 * LOWEST priority runs this handler before the others, so they see the command already
	 * cancelled.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public static void PlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		
		if(Main.bar.containsKey(p.getName())) {
			Messages.send(p, "messages.commands");
			
			e.setCancelled(true);
		}
	}
	@EventHandler(priority = EventPriority.HIGHEST)
	public static void EntityDamageByEntityEvent(EntityDamageByEntityEvent e) {
		// Runs at HIGHEST so hits cancelled by other handlers do not tag anyone.
		if(e.isCancelled()) {
			return;
		}
		else {
			if(e.getEntity() instanceof Player) {
				Player damager = null;
				
				if(e.getDamager() instanceof Player) {
					damager=(Player) e.getDamager();
				}
				else if(e.getDamager() instanceof Projectile) {
					Projectile proj = (Projectile) e.getDamager();
					if(proj.getShooter() instanceof Player) {
						damager=(Player) proj.getShooter();
					}
				}
				
				if(damager!=null) {
					// The victim is handled first, then the damager. Each one is either newly
					// tagged or has the countdown restarted.
					checkModeDamage((Player) e.getEntity());
					checkModeDamage(damager);
				}
			}
		}
	}
	@EventHandler
	public static void PlayerDeathEvent(PlayerDeathEvent e) {
		Player p = e.getEntity();
		
		if(Main.bar.containsKey(p.getName())) {
			Main.bar.get(p.getName()).removeAll();
			Main.bar.remove(p.getName());
			
			if(cooldown.containsKey(p.getName())) {
				cooldown.remove(p.getName());
			}
		}
	}
	
	private static void checkModeDamage(Player p) {
		if(Main.bar.containsKey(p.getName()))
			updateMode(p);
		else setMode(p);
	}
	/**
	 * Resets the title to the full time and the progress to 1, which restarts the countdown. The
	 * colour and style are read again from messages.
	 */
	private static void updateMode(Player p) {
		Main.bar.get(p.getName()).setTitle(Messages.get("bossbar.format").replace("%cooldown%", TimeUtils.getTimeInSeconds(time)));
		
		// Enum valueOf throws if the message is not an exact constant name.
		Main.bar.get(p.getName()).setColor(BarColor.valueOf(Messages.get("bossbar.color")));
		
		Main.bar.get(p.getName()).setStyle(BarStyle.valueOf(Messages.get("bossbar.style")));
		
		Main.bar.get(p.getName()).setProgress(1);
	}
	/**
	 * Optional bar flags come from the config's create-fog and darken-sky booleans.
	 */
	private static void setMode(Player p) {
		List<BarFlag> flags = new ArrayList<>();
		
		if(Main.getInstance().getConfig().getBoolean("create-fog"))flags.add(BarFlag.CREATE_FOG);
		if(Main.getInstance().getConfig().getBoolean("darken-sky"))flags.add(BarFlag.DARKEN_SKY);
		
		BossBar bar = Bukkit.createBossBar(Messages.get("bossbar.format").replace("%cooldown%", TimeUtils.getTimeInSeconds(time)),
				BarColor.valueOf(Messages.get("bossbar.color")),
				BarStyle.valueOf(Messages.get("bossbar.style")),
				flags.toArray(new BarFlag[flags.size()]));
		
		bar.addPlayer(p);
		Main.bar.put(p.getName(), bar);
		
		Messages.send(p, "messages.start.chat");
		Utils.sendTtile(p, Messages.get("messages.start.title"));
		Utils.playSound(p, Messages.get("messages.start.sound"));
	}
	
	private static void checkModeQuit(Player p) {
		if(Main.bar.containsKey(p.getName())) {
			// The entry is removed before the player is killed, so the death handler finds nothing
			// left to clean up.
			Main.bar.get(p.getName()).removeAll();
			Main.bar.remove(p.getName());
			
			p.setHealth(0);
			
			if(cooldown.containsKey(p.getName())) {
				cooldown.remove(p.getName());
			}
		}
	}
}
