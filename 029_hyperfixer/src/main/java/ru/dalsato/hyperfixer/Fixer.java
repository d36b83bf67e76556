/*
 * Cancels placing droppers, dispensers and the listed shulker box colors at or above a configured
 * height, and can tell the player why. The limit, the message switch and the message text are read
 * from the config on every event, so a reload takes effect without registering the listener again.
 */
package ru.dalsato.hyperfixer;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class Fixer implements Listener {

    @EventHandler
    public void onPlace(BlockPlaceEvent event){
        List<Material> blocked = Arrays.asList(Material.DROPPER, Material.DISPENSER,
                Material.BLUE_SHULKER_BOX, Material.BLACK_SHULKER_BOX, Material.BROWN_SHULKER_BOX,
                Material.CYAN_SHULKER_BOX, Material.GRAY_SHULKER_BOX, Material.GREEN_SHULKER_BOX,
                Material.LIGHT_BLUE_SHULKER_BOX, Material.LIME_SHULKER_BOX, Material.MAGENTA_SHULKER_BOX,
                Material.ORANGE_SHULKER_BOX, Material.PINK_SHULKER_BOX, Material.PURPLE_SHULKER_BOX,
                Material.SILVER_SHULKER_BOX, Material.WHITE_SHULKER_BOX, Material.RED_SHULKER_BOX,
                Material.YELLOW_SHULKER_BOX);
        // The check is inclusive: with a limit of 100, a block placed at y=100 is cancelled and
        // one at y=99 is allowed.
        if (event.getBlock().getLocation().getY() >= HyperFixer.instance.getConfig().getInt("Settings.limit")){
            if (blocked.contains(event.getBlock().getType())){
                event.setCancelled(true);
                if (HyperFixer.instance.getConfig().getBoolean("Settings.Message-enable")){
                    // '&' color codes in the configured text are turned into real formatting
                    // before sending.
                    event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', HyperFixer.instance.getConfig().getString("Lang.BlockLimit")));
                }
            }
        }
    }

}
