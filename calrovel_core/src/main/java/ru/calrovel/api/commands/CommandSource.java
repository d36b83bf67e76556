/*
 * Runs a core command after two gates: a players-only check, then a per-sender cooldown. The
 * cooldown is stored as an expiry time in a map shared by every command, so commands set with the
 * same key share one cooldown.
 */
package ru.calrovel.api.commands;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.calrovel.api.commands.depend.CommandIssuer;
import ru.calrovel.core.CalrovelCore;

/**
 * A command registered through the core: it may be for players only, and may have a cooldown per sender, kept under
 * its key; then its issuer runs it.
 */
public class CommandSource extends Command {

    private static final Map<String, Long> COOLDOWNS = new ConcurrentHashMap<>();

    private final CommandIssuer issuer;
    private boolean onlyPlayers;
    private String cooldownKey;
    private int cooldownSeconds;

    public CommandSource(String name, CommandIssuer issuer, String... aliases) {
        super(name);
        this.issuer = issuer;
        setAliases(Arrays.asList(aliases));
    }

    public void setOnlyPlayers(boolean onlyPlayers) {
        this.onlyPlayers = onlyPlayers;
    }

    public void setCooldown(String key, int seconds) {
        this.cooldownKey = key;
        this.cooldownSeconds = seconds;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (onlyPlayers && !(sender instanceof Player)) {
            sender.sendMessage(CalrovelCore.getMessage("COMMAND_ONLY_PLAYERS"));
            return true;
        }
        if (cooldownKey != null) {
            String key = cooldownKey + ":" + sender.getName();
            // Time left is in milliseconds; a sender never seen gets 0, which always lies in the
            // past.
            long left = COOLDOWNS.getOrDefault(key, 0L) - System.currentTimeMillis();
            if (left > 0) {
                // Rounds up to whole seconds: 1500 ms left shows (1500 + 999) / 1000 = 2.
                sender.sendMessage(CalrovelCore.getMessage("COMMAND_COOLDOWN", (left + 999) / 1000));
                return true;
            }
            // The expiry is stored before the issuer runs, and 1000L keeps the product in long
            // arithmetic.
            COOLDOWNS.put(key, System.currentTimeMillis() + cooldownSeconds * 1000L);
        }
        issuer.execute(sender, label, args);
        // Returning true means the server never answers with the usage text.
        return true;
    }
}
