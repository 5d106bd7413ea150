package org.bukkit.event;

/**
 * Stand-in for the Bukkit server API: the order in which handlers get an event, first to last.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
