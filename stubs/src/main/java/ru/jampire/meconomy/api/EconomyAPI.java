// Stand-in for MEconomy's static API: the top of the balances that the server's economy (Vault's stand-in) keeps.
package ru.jampire.meconomy.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.milkbowl.vault.Vault;

import org.bukkit.Bukkit;

public final class EconomyAPI {
    private EconomyAPI() {}

    /** The ten richest players, the richest first: each name with its balance in whole money. */
    public static Map<String, Long> getBalanceTop() {
        Map<String, Long> top = new LinkedHashMap<>();
        ((Vault) Bukkit.getPluginManager().getPlugin("Vault")).getBalances().entrySet().stream()
                .sorted(Map.Entry.<String, Double>comparingByValue().reversed()).limit(10)
                .forEach(e -> top.put(e.getKey(), e.getValue().longValue()));
        return top;
    }
}
