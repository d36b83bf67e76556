// Stand-in for the economy plug-in "MEconomy" (ru.jampire.meconomy): its balances are the server's economy, Vault's
// stand-in; its API gives the richest players.
package ru.jampire.meconomy;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;

public class MEconomy extends StandInPlugin {
    public MEconomy() { super("MEconomy"); }
}
