/*
 * Gives players holding specially configured shields a chance to put a potion effect on whoever
 * hits them. Each shield type is a key under "items" in the plugin config, with its display name,
 * lore, enchants, hidden flags, effect and chance. getItem builds such a shield from its key.
 * checkPlayer and getShield recognise a held shield only by its off-hand lore, and onDamage uses
 * both to find the key and apply that key's effect.
 */
package ru.teltelio.AviShield;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EventListener implements Listener {

    /**
     * MONITOR priority with ignoreCancelled means this runs after other handlers and only for hits
     * that stay uncancelled; it leaves the damage alone and only affects the attacker.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent e){
        if(e.getDamager() instanceof Player && e.getEntity() instanceof Player){
            Player ent = (Player) e.getEntity();
            Player dmgr = (Player) e.getDamager();
            // checkPlayer runs first, so getShield below will find a matching key.
            if(checkPlayer(ent)) {
                String s = getShield(ent);
                // The effect value must be "TYPE:duration:amplifier", with the duration in ticks
                // as the PotionEffect constructor takes it.
                String[] s2 = Main.inst.getConfig().getString("items." + s + ".effect").split(":");
                PotionEffect pe = new PotionEffect(PotionEffectType.getByName(s2[0]), Integer.parseInt(s2[1]), Integer.parseInt(s2[2]));
                int chance = Main.inst.getConfig().getInt("items." + s + ".chance");
                // rnd falls in 0..99, so a chance of 25 triggers for 25 of the 100 values; 0 never
                // triggers and 100 or more always does.
                int rnd = (int) (Math.random() * 100);
                if(rnd < chance) dmgr.addPotionEffect(pe);
            }
        }
    }

    /**
     * Copies the lore lines unchanged, so the lore-based lookups later recognise the shield this
     * builds.
     */
    public static ItemStack getItem(String s){
        ItemStack it = new ItemStack(Material.SHIELD);
        ItemMeta imeta = it.getItemMeta();
        imeta.setDisplayName(Main.inst.getConfig().getString("items." + s + ".display"));
        ArrayList<String> lore = new ArrayList<>();
        for(String key : Main.inst.getConfig().getStringList("items." + s + ".lore")){
            lore.add(key);
        }
        imeta.setLore(lore);
        if(Main.inst.getConfig().contains("items." + s + ".enchants") && !Main.inst.getConfig().getStringList("items." + s + ".enchants").isEmpty()){
            for(String en : Main.inst.getConfig().getStringList("items." + s + ".enchants")){
                String[] en2 = en.split(":");
                Enchantment ent = Enchantment.getByName(en2[0]);
                int level = Integer.parseInt(en2[1]);
                // The true argument lets the level exceed the enchantment's normal maximum; each
                // entry must be "NAME:level".
                imeta.addEnchant(ent, level, true);
            }
        }
        if(Main.inst.getConfig().contains("items." + s + ".hide-flags") && !Main.inst.getConfig().getStringList("items." + s + ".hide-flags").isEmpty()){
            for(String f : Main.inst.getConfig().getStringList("items." + s + ".hide-flags")){
                // Each entry must spell an ItemFlag constant exactly.
                imeta.addItemFlags(ItemFlag.valueOf(f));
            }
        }
        it.setItemMeta(imeta);
        return it;
    }

    /**
     * Lore on both sides has "&" turned into "§" before comparing, and the lists must match line
     * for line in the same order.
     */
    public static Boolean checkPlayer(Player p){
        if(p.getInventory().getItemInOffHand() != null && p.getInventory().getItemInOffHand().getType().equals(Material.SHIELD)){
            ItemStack item = p.getInventory().getItemInOffHand();
            if(item.hasItemMeta() && item.getItemMeta().hasLore()){
                List<String> lore = new ArrayList<>();
                for(String s : item.getItemMeta().getLore())
                    lore.add(s.replace("&", "§"));
                for(String s : Main.inst.getConfig().getConfigurationSection("items").getKeys(false)){
                    List<String> lore2 = new ArrayList<>();
                    for(String k : Main.inst.getConfig().getStringList("items." + s + ".lore"))
                        lore2.add(k.replace("&", "§"));
                    if(lore.equals(lore2)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Repeats checkPlayer's matching but returns the first config key, in section order, whose
     * lore equals the held shield's lore.
     */
    public static String getShield(Player p){
        if(p.getInventory().getItemInOffHand() != null && p.getInventory().getItemInOffHand().getType().equals(Material.SHIELD)){
            ItemStack item = p.getInventory().getItemInOffHand();
            if(item.hasItemMeta() && item.getItemMeta().hasLore()){
                List<String> lore = new ArrayList<>();
                for(String s : item.getItemMeta().getLore())
                    lore.add(s.replace("&", "§"));
                for(String s : Main.inst.getConfig().getConfigurationSection("items").getKeys(false)){
                    List<String> lore2 = new ArrayList<>();
                    for(String k : Main.inst.getConfig().getStringList("items." + s + ".lore"))
                        lore2.add(k.replace("&", "§"));
                    if(lore2.equals(lore)) return s;
                }
            }
        }
        return "";
    }
}
