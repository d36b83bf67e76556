/*
 * Schedules runnables with a delay and time unit, optionally with an initial delay and an async
 * flag; each overload returns a Task handle.
 */
package ru.gartalia.smartfakeonline.baseplugin.scheduler;

import java.util.concurrent.TimeUnit;

public interface Scheduler {

    Task schedule(Runnable runnable, long delayTicks, TimeUnit timeUnit);

    Task schedule(Runnable runnable, long initialDelay, long delayTicks, TimeUnit timeUnit);

    Task schedule(Runnable runnable, long delayTicks, TimeUnit timeUnit, boolean async);

    Task schedule(Runnable runnable, long initialDelay, long delayTicks, TimeUnit timeUnit, boolean async);

}
