/*
 * Console-only give sub-command. It finds an online player and a power-up by key, then adds that
 * power-up's item stack, in the requested amount, to the player's inventory. Both the sender and
 * the receiving player get a message.
 */
package me.selvebex.fireitems.commands.sub;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.commands.FireItemsCommand;
import me.selvebex.fireitems.commands.annotations.CommandPolicy;
import me.selvebex.fireitems.commands.common.SenderContext;
import me.selvebex.fireitems.powerups.PowerUpBase;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@CommandPolicy(consoleOnly = true)
public class FireItemsCommandGive extends FireItemsCommand {

    public FireItemsCommandGive(FireItemsPlugin plugin) {
        super(plugin, "give", null);
    }

    @Override
    protected boolean dispatch(SenderContext ctx) {
        return ctx.executeBy(CommandSender.class, (sender, args) -> {
            // Needs at least a player name and a power-up key; the amount in args[2] is optional
            // and defaults to 1.
            if (args.length < 2) {
                this.sendUsage(sender);
                return;
            }
            String playerName = args[0];
            Player player = Bukkit.getPlayer(playerName);
            if (player == null) {
                this.send(sender, "player-not-found", "player", playerName);
                return;
            }
            PowerUpBase giveArrow = this.getPlugin().getPowerUps().getPowerups().get(args[1]);
            if (giveArrow == null) {
                this.send(sender, "item-not-found", "player", playerName, "item", args[1]);
                return;
            }
            // Any exception here, including NumberFormatException for a non-numeric amount, sends
            // the error message instead of giving anything.
            try {
                int amount = args.length > 2 ? Integer.parseInt(args[2]) : 1;
                player.getInventory().addItem(new ItemStack[]{giveArrow.give(amount)});
                this.send(sender, "gave-item", "player", playerName, "item", giveArrow.getName(), "amount", amount);
                // The receiver gets got-item without the amount, while the sender's gave-item
                // message includes it.
                this.send(player, "got-item", "item", giveArrow.getName());
            } catch (Exception ex) {
                this.send(sender, "error", "player", playerName, "item", giveArrow.getName());
            }
        });
    }
}
