/*
 * Awards gems for player actions and counts kills toward kill-mob quests, reading rewards from
 * Main's config and quests from the GUI config. Mob kills pay per onKillMobs entry, except for
 * mobs carrying the SPAWNER metadata that the spawn handler attaches. Kill quests not yet in a
 * player's realized list increment a kills counter in Main.data, saved to data.yml after each
 * increment. Enchanting, shearing and levelling up pay fixed or level-matched amounts.
 */
package ru.teltelio.mBattle;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffectType;

public class EventListener implements Listener {
	
	@EventHandler
	public void onKill(EntityDeathEvent e) {
		// Deaths with no player killer give neither gems nor quest progress.
		if (e.getEntity().getKiller() != null) {
			if (e.getEntity().getKiller() instanceof Player) {
				Player p = e.getEntity().getKiller();
				
				for (String s : Main.getCfg().getStringList("onKillMobs")) {
					
					// Entries are "MOB:amount", e.g. "ZOMBIE:3", matched case-insensitively
					// against the entity type name.
					String[] parts = s.split(":");
					String mob = parts[0];
					if (mob.toUpperCase().equals(e.getEntity().getType().name().toUpperCase())) {
						// Spawner-tagged mobs are skipped only for gem rewards; the quest loop
						// below still counts them.
						if (e.getEntity().hasMetadata("SPAWNER")) continue;
						int amount = Integer.parseInt(parts[1]);
						Main.addGemsPlayer(e.getEntity().getKiller().getName(), amount);
						e.getEntity().getKiller().sendMessage(Main.getMessage("addGemsMessage").replace("%gems%", amount + ""));
						// The first matching entry wins; later entries for the same mob are
						// ignored.
						break;
					}
				}
				for (String s : Main.getGui().getConfigurationSection("quests.quests").getKeys(false)) {
					String name = Main.getMessageGui("quests.quests." + s + ".quest.name");
					// Quests are identified by their display name, so a quest already in
					// realized.<player> gains no further kills.
					if (!Main.data.getStringList("realized." + p.getName()).contains(name)) {
						String qtype = Main.getMessageGui("quests.quests." + s + ".quest.type");
						if (qtype.equals("kill-mobs")) {
							
							String needmobtype = Main.getMessageGui("quests.quests." + s + ".quest.mobtype");
							String killedmobtype = e.getEntity().getType().name();
							
							if (needmobtype.toUpperCase().equals(killedmobtype.toUpperCase())) {
								
								if (Main.getGui().contains("quests.quests." + s + ".quest.difficulty")) {
									// Each difficulty condition that holds adds its own kill, so a
									// kill meeting two conditions raises the counter by 2, and
									// meeting none adds nothing.
									for (String k : Main.getGui().getStringList("quests.quests." + s + ".quest.difficulty")) {
										if (k.startsWith("[effect]")) {
											String effect =  k.replace("[effect] ", "").replace("[effect]", "");
											String[] effectParts = effect.split(":");
											// Potion amplifiers are zero-based, so "[effect]
											// SPEED:2" matches a Speed amplifier of 1, i.e. Speed
											// II.
											if (p.hasPotionEffect(PotionEffectType.getByName(effectParts[0].toUpperCase()))
													&& p.getPotionEffect(PotionEffectType.getByName(effectParts[0].toUpperCase())).getAmplifier() == Integer.parseInt(effectParts[1]) - 1) {
												
												
												Main.data.set("quests."+p.getName()+"."+name+".kills", Main.data.getInt("quests."+p.getName()+"."+name+".kills")+1);
												Config.save(Main.data, "data.yml");
											}				
										}
										if (k.startsWith("[world]")) {
											String worldName =  k.replace("[world] ", "").replace("[world]", "");
											if (p.getWorld().getName().toUpperCase().equals(worldName.toUpperCase())) {
												Main.data.set("quests."+p.getName()+"."+name+".kills", Main.data.getInt("quests."+p.getName()+"."+name+".kills")+1);
												Config.save(Main.data, "data.yml");
											}				
										}
										if (k.startsWith("[biome]")) {
											String biomeName =  k.replace("[biome] ", "").replace("[biome]", "");
											if (p.getWorld().getBiome(p.getLocation().getBlockX(), p.getLocation().getBlockZ()).name().toUpperCase().equals(biomeName.toUpperCase())) {
												Main.data.set("quests."+p.getName()+"."+name+".kills", Main.data.getInt("quests."+p.getName()+"."+name+".kills")+1);
												Config.save(Main.data, "data.yml");
											}				
										}
									}
								} else {
									// Without a difficulty list every matching kill counts once.
									Main.data.set("quests."+p.getName()+"."+name+".kills", Main.data.getInt("quests."+p.getName()+"."+name+".kills")+1);
									Config.save(Main.data, "data.yml");
								}
							}
						}
					}
				}
			}
        }
		
	}

	@EventHandler
	public void onSpawn(CreatureSpawnEvent e) {
		// Mobs from spawners and spawn eggs are tagged so onKill can withhold their gem reward.
		if (e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.SPAWNER) || e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.SPAWNER_EGG)) {
			e.getEntity().setMetadata("SPAWNER", new FixedMetadataValue(Main.inst, true));
		}
	}
	
	@EventHandler
	public void onChar(EnchantItemEvent e) {
		Player enchanter = e.getEnchanter();
		// Every enchant pays the same configured onEnchantItem amount, whatever the item or cost.
		int amount = Main.getCfg().getInt("onEnchantItem");
        Main.addGemsPlayer(enchanter.getName(), amount);
        enchanter.sendMessage(Main.getMessage("addGemsMessage").replace("%gems%", amount + ""));

    }
	
	@EventHandler
	public void onShear(PlayerShearEntityEvent e) {
		Player p = e.getPlayer();
		// Each shear pays onShearEntity gems regardless of the entity sheared.
		int amount = Main.getCfg().getInt("onShearEntity");
        Main.addGemsPlayer(p.getName(), amount);
        p.sendMessage(Main.getMessage("addGemsMessage").replace("%gems%", amount + ""));

    }
	
	@EventHandler
    public void onLevelChange(PlayerLevelChangeEvent e) {
       // Only level gains pay; losing levels does nothing.
       if (e.getNewLevel() > e.getOldLevel()) {
    	  for (String s : Main.getCfg().getStringList("onChangeLevel")) {
    		  String[] levelParts = s.split(":");
    		  int amount = Integer.parseInt(levelParts[1]);
    		  
    		  // "min-max:amount" ranges are inclusive: "10-20:5" pays 5 for a new level of 10
    		  // through 20. All matching entries pay, so overlapping ranges stack.
    		  if (levelParts[0].contains("-")) {
    			  
    			  String begin = levelParts[0].split("-")[0];
                  String end = levelParts[0].split("-")[1];
                  int minlevel = Integer.parseInt(begin);
                  int maxlevel = Integer.parseInt(end);
                  int level = e.getNewLevel();
                  
                  
                  if (level >= minlevel && level <= maxlevel) {
                  	Player p = e.getPlayer();
                      Main.addGemsPlayer(p.getName(), amount);
                      p.sendMessage(Main.getMessage("addGemsMessage").replace("%gems%", amount + ""));
                  }
              } else {
            	  
            	  int level = e.getNewLevel();
                  int check = Integer.parseInt(levelParts[0]);
                  
            	  // Single-level entries such as "30:50" pay only when the new level is exactly
            	  // 30; a jump from 29 to 31 skips it.
            	  if (level == check) {
            		  
            		  Player p = e.getPlayer();
                      Main.addGemsPlayer(p.getName(), amount);
                      p.sendMessage(Main.getMessage("addGemsMessage").replace("%gems%", amount + ""));
                  }
              }
         }
       }
   }

}
