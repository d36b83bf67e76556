/*
 * Connects block clicks to the box menu. A right-click on a block that belongs to a registered box
 * cancels the interaction and opens the menu, unless the box is already open. When any inventory
 * closes, the player's name is removed from the open-menu collection of every box, undoing what
 * openGui added.
 */
package ru.calrovel.boxes.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import ru.calrovel.boxes.Boxes;
import ru.calrovel.boxes.api.BoxAPI;
import ru.calrovel.boxes.data.Box;
import ru.calrovel.boxes.gui.GuiManager;
import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.gamer.GamerManager;
import ru.calrovel.structure.listeners.GListener;

public class PlayerListener extends GListener<Boxes> {

    private final GuiManager guiManager;

    public PlayerListener(Boxes javaPlugin) {
        super(javaPlugin);
        // The GuiManager is fetched once here, so BoxAPI must provide it before this listener is
        // constructed.
        this.guiManager = BoxAPI.getGuiManager();
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInteract(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;

        Box box = null;

        // Linear scan that stops at the first box whose block equals the clicked block.
        for (Box boxPlace : BoxAPI.getBoxesPlaces()) {
            if (boxPlace.getBlock().equals(e.getClickedBlock())) {
                box = boxPlace;
                break;
            }
        }

        if (box == null) return;

        // Cancelled before the gamer and open-state checks, so a box block never gets its normal
        // interaction even when the menu is refused.
        e.setCancelled(true);

        Gamer gamer = GamerManager.getGamer(e.getPlayer());
        if (gamer == null) return;

        if (box.isOpen()) {
            gamer.sendMessage("BOXES_IS_OPEN");
            return;
        }

        guiManager.openGui(e.getPlayer(), box);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onClose(InventoryCloseEvent e) {
        String playerName = e.getPlayer().getName();
        // Runs at MONITOR priority and only reads the event, removing the name from every box
        // because the listener does not know which menu was closed.
        BoxAPI.getBoxesPlaces().forEach(box -> box.getPlayersOpenGui().remove(playerName));
    }

}
