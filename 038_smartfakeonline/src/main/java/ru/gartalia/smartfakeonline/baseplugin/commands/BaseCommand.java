/*
 * Contract for a command that registers and unregisters itself with a BasePlugin.
 */
package ru.gartalia.smartfakeonline.baseplugin.commands;

import ru.gartalia.smartfakeonline.baseplugin.plugin.BasePlugin;

public interface BaseCommand {

    void register(BasePlugin basePlugin);

    void unregister(BasePlugin basePlugin);

}
