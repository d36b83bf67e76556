/*
 * Default methods give any implementing class shortcuts to the plugin singleton and, through it,
 * to its messages, data storage and Vault economy, looked up on every call.
 */
package me.selvebex.firevillagers.interfaces;

import me.selvebex.firevillagers.FireVillagersPlugin;
import me.selvebex.firevillagers.data.storage.Data;
import me.selvebex.firevillagers.messages.Messages;

import net.milkbowl.vault.economy.Economy;

public interface IPluginAccess {

    default FireVillagersPlugin plugin() {
        return FireVillagersPlugin.getInstance();
    }

    default Messages messages() {
        return plugin().getMessages();
    }

    default Data data() {
        return plugin().getData();
    }

    default Economy economy() {
        return plugin().getEconomy();
    }
}
