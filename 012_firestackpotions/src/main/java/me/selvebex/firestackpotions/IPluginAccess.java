/*
 * Default methods that give implementers the plugin's static instance and its messages, usable
 * only between load and disable.
 */
package me.selvebex.firestackpotions;

import me.selvebex.firestackpotions.messages.Messages;

public interface IPluginAccess {

    default FireStackPotionsPlugin plugin() {
        return FireStackPotionsPlugin.getInstance();
    }

    default Messages messages() {
        return plugin().getMessages();
    }

}
