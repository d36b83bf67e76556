package ru.cynono.antibots;

import java.util.ArrayDeque;
import java.util.Deque;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

/**
 * Names the filter knows always get in. A new name gets in (and is known from then on) unless
 * more than max-joins new names came within the last seconds: then it is taken for a bot and
 * refused at login.
 */
public class BotExecutor implements Listener {
    private final Filter filter;
    private final Deque<Long> newJoins = new ArrayDeque<>();

    public BotExecutor(Filter filter) {
        this.filter = filter;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onLogin(PlayerLoginEvent e) {
        Player player = e.getPlayer();
        if (this.filter.getBot(player.getName()) != null) return;
        long now = System.currentTimeMillis();
        while (!this.newJoins.isEmpty() && now - this.newJoins.peekFirst() > Utils.seconds * 1000L) this.newJoins.removeFirst();
        this.newJoins.addLast(now);
        if (this.newJoins.size() <= Utils.maxJoins) {
            this.filter.addBot(new Bot(player.getName(), now));
            return;
        }
        e.disallow(PlayerLoginEvent.Result.KICK_OTHER, Utils.kickMessage);
    }
}
