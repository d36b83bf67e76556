/*
 * Services a plugin exposes: its main configuration, configurations loaded by file name such as
 * prefixes.yml, and a task scheduler.
 */
package ru.gartalia.smartfakeonline.baseplugin.plugin;

import ru.gartalia.smartfakeonline.baseplugin.config.Configuration;
import ru.gartalia.smartfakeonline.baseplugin.scheduler.Scheduler;

public interface BasePlugin {

    Configuration getConfiguration();

    Configuration getConfiguration(String fileName);

    Scheduler getScheduler();

}
