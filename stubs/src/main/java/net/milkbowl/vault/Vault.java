// Stand-in for the Vault plug-in ("Vault"): registers its Economy (balances in memory, set from the console with
// "@Name money AMOUNT"), its Permission service and its Chat service (prefixes and suffixes).
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.plugin.ServicePriority;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import net.milkbowl.vault.permission.Permission;

public class Vault extends StandInPlugin implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public Vault() { super("Vault"); }

    @Override
    public void onEnable() {
        // The real Vault plug-in has no economy of its own and only passes on the ones other
        // plug-ins register, and its Chat has no built-in store; this stub registers itself as the
        // Economy, plus a Permission that asks the player's own permissions and a Chat that keeps
        // prefixes in memory.
        getServer().getServicesManager().register(Economy.class, this, this, ServicePriority.Normal);
        getServer().getServicesManager().register(Permission.class, new Permission() {}, this, ServicePriority.Normal);
        getServer().getServicesManager().register(Chat.class, new Chat() {}, this, ServicePriority.Normal);
    }

    public void setBalance(OfflinePlayer player, double amount) {
        balances.put(player.getUniqueId(), amount);
        names.put(player.getUniqueId(), player.getName());
    }

    private final Map<UUID, String> names = new HashMap<>();

    /** Every balance kept, by the player's name (for an economy's top). */
    public Map<String, Double> getBalances() {
        Map<String, Double> byName = new HashMap<>();
        balances.forEach((id, balance) -> byName.put(names.get(id), balance));
        return byName;
    }

    @Override
    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

    @Override
    public double getBalance(String playerName) { return getBalance(getServer().getOfflinePlayer(playerName)); }

    @Override
    public boolean has(OfflinePlayer player, double amount) { return getBalance(player) >= amount; }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Cannot withdraw negative funds");
        if (!has(player, amount)) return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Insufficient funds");
        setBalance(player, getBalance(player) - amount);
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Cannot deposit negative funds");
        setBalance(player, getBalance(player) + amount);
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }
}
