package ru.cynono.addon;

import org.bukkit.event.Listener;

/**
 * The addon's listener. Nothing in the plugin names an event it handles or a config key it reads,
 * so it has no handlers yet.
 */
public class AddonListener implements Listener {
	private final MainAddon plugin;

	public AddonListener(MainAddon plugin) {
		this.plugin = plugin;
	}
}
