/*
 * Velocity sub-command, open to any sender. It sets a named online player's velocity to the given
 * x, y and z. Flight is switched on for the push, and a task scheduled five ticks later puts back
 * the player's earlier flight settings.
 */
package me.selvebex.fireitems.commands.sub;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.commands.FireItemsCommand;
import me.selvebex.fireitems.commands.annotations.CommandPolicy;
import me.selvebex.fireitems.commands.common.SenderContext;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

@CommandPolicy(consoleOnly = false)
public class FireItemsCommandVelocity extends FireItemsCommand {

    public FireItemsCommandVelocity(FireItemsPlugin plugin) {
        super(plugin, "velocity", null);
    }

    @Override
    protected boolean dispatch(SenderContext ctx) {
        return ctx.executeBy(CommandSender.class, (sender, args) -> {
            // Expects a player name followed by three numbers; for example, "p 0 1.5 0" pushes
            // player p straight up.
            if (args.length < 4) {
                this.sendUsage(sender);
                return;
            }
            String playerName = args[0];
            Player player = Bukkit.getPlayer(playerName);
            if (player == null) {
                this.send(sender, "player-not-found", "player", playerName);
                return;
            }
            double x, y, z;
            try {
                x = Double.parseDouble(args[1]);
                y = Double.parseDouble(args[2]);
                z = Double.parseDouble(args[3]);
            } catch (NumberFormatException e) {
                this.sendUsage(sender);
                return;
            }
            // Flight is switched on for the push and restored to its previous state by the task below.
            boolean allowedFlight = player.getAllowFlight();
            boolean wasFlying = player.isFlying();
            player.setAllowFlight(true);
            player.setFlying(true);

            player.setVelocity(new Vector(x, y, z));
            // The flight flags captured before the change are restored on the main thread after 5
            // ticks, a quarter of a second at the normal 20 ticks per second.
            Bukkit.getScheduler().scheduleSyncDelayedTask(this.getPlugin(), () -> {
                player.setAllowFlight(allowedFlight);
                player.setFlying(wasFlying);
            }, 5);
        });
    }

}
