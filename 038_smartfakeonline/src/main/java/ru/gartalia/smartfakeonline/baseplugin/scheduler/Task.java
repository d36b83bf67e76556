/*
 * Handle to a scheduled task, exposing its id and a cancel method.
 */
package ru.gartalia.smartfakeonline.baseplugin.scheduler;

public interface Task {

    int getId();

    void cancel();

}
