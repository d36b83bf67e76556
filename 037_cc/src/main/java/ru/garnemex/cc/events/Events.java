/*
 * An empty Bukkit event listener that declares no handler methods, so it reacts to no events.
 */
package ru.garnemex.cc.events;

import org.bukkit.event.Listener;

public class Events implements Listener {}
