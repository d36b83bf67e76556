// Stand-in for Vault's Chat service: each player's chat prefix and suffix, kept in memory (empty until set, from the
// console with "@Name prefix TEXT" and "@Name suffix TEXT").
package net.milkbowl.vault.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public abstract class Chat {
    private final Map<UUID, String> prefixes = new HashMap<>();
    private final Map<UUID, String> suffixes = new HashMap<>();

    public String getPlayerPrefix(Player player) { return prefixes.getOrDefault(player.getUniqueId(), ""); }

    public String getPlayerSuffix(Player player) { return suffixes.getOrDefault(player.getUniqueId(), ""); }

    public void setPlayerPrefix(Player player, String prefix) { prefixes.put(player.getUniqueId(), prefix); }

    public void setPlayerSuffix(Player player, String suffix) { suffixes.put(player.getUniqueId(), suffix); }
}
