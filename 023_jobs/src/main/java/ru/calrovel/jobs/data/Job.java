package ru.calrovel.jobs.data;

import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;

import ru.calrovel.api.event.player.PlayerInteractNPCEvent;
import ru.calrovel.grief.Grief;
import ru.calrovel.grief.board.BoardManager;

/**
 * Данный класс служит
 * базой для всех работ
 */
public abstract class Job {

    /**
     * условие, которое проверяется в момент,
     * когда игрок ломает блок
     */
    public void onBlockBreak(BlockBreakEvent e) {
    }

    /**
     * условие, которое проверяется в момент,
     * когда сущность изменяет блок
     */
    public void onEntityChangeBlock(EntityChangeBlockEvent e) {
    }

    /**
     * условие, которое проверяется в момент,
     * когда игрок взаимодействует с неписью
     */
    public void onNpcInteract(PlayerInteractNPCEvent e) {
    }

    /**
     * вызывается каждую секунду
     */
    public void onTick() {
    }

    /**
     * вызывается при выключении
     * или перезагрузке работы
     */
    public void onDisable() {
    }

    /**
     * метод, чтобы задать игроку
     * борду этой работы
     */
    public void setBoard(Player player) {
    }

    /**
     * @return регион, в котором находится работа
     */
    public abstract Region getRegion();

    /**
     * Resolved when Job is first loaded, so the Grief plugin must already be enabled by then.
     * Every subclass shares this single manager.
     */
    protected static final BoardManager BOARD_MANAGER = Grief.getInstance().getBoardManager();
}
