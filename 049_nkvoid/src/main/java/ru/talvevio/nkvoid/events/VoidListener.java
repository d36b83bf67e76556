/*
 * Cancels void damage to players in worlds listed under the config's worlds section, running that
 * world's console commands and sending its fell message instead.
 */
package ru.talvevio.nkvoid.events;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

import ru.talvevio.nkvoid.utils.Utils;

public class VoidListener implements Listener {
    @EventHandler
    public void onVoid(EntityDamageEvent e) {
        String world = e.getEntity().getWorld().getName();
        // Runs for every entity, before the player test; world names are the keys directly under
        // worlds.
        if (!Utils.getSection("worlds").contains(world)) return;

        if (e.getEntity() instanceof Player) {
            if (!e.getCause().equals(EntityDamageEvent.DamageCause.VOID)) return;
            List<String> commands = Utils.getStringList("worlds." + world + ".commands");
            if (commands != null) commands.forEach(x -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), x.replace("<player>", e.getEntity().getName())));
            Utils.sendMessage((Player) e.getEntity(), Utils.getString("worlds." + world + ".fell"));
            // Clearing fall distance keeps the height already fallen from becoming fall damage
            // later; the damage is zeroed as well as cancelled.
            e.getEntity().setFallDistance(0);
            e.setDamage(0);
            e.setCancelled(true);
        }
    }
}
