package ru.cynono.antibots;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * The rejoin check: a name joining for the first time is noted and turned away; joining again
 * within the rejoin time passes it for good. A bot that does not come back never gets in.
 */
public class BotExecutor implements Listener {
    private final Filter filter;

    public BotExecutor(Filter filter) {
        this.filter = filter;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        Bot bot = this.filter.getBot(player.getName());
        if (bot != null && (bot.isPassed() || System.currentTimeMillis() - bot.getTime() <= Utils.rejoinTime * 1000L)) {
            bot.setPassed(true);
            return;
        }
        this.filter.addBot(new Bot(player.getName(), System.currentTimeMillis()));
        e.setJoinMessage(null);
        player.kickPlayer(Utils.kickMessage);
    }
}
