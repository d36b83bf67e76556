/*
 * Registers the beffects command, with beffect and bcustom as aliases, and opens the main effects
 * GUI for whoever runs it.
 */
package ru.calrovel.effects.commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.commands.CommandSource;
import ru.calrovel.api.commands.depend.CommandIssuer;
import ru.calrovel.effects.gui.GuiManager;

public class EffectsCommand implements CommandIssuer {

    private final GuiManager guiManager;

    public EffectsCommand(GuiManager guiManager) {
        this.guiManager = guiManager;

        CommandSource commandSource = GalaxyAPI.getCommandsAPI().register("beffects", this,
                "beffect",
                "bcustom"
        );
        // Limiting the command to players is what lets execute cast the sender to Player; the
        // cooldown of 3 is stored under the key command_effects.
        commandSource.setOnlyPlayers(true);
        commandSource.setCooldown("command_effects", 3);
    }

    @Override
    public void execute(CommandSender sender, String label, String[] args) {
        // Arguments are ignored, so every accepted call opens the same main GUI.
        guiManager.openMainGui((Player) sender);
    }
}
