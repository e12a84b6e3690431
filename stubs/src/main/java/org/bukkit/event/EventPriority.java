package org.bukkit.event;

/** Stand-in for Bukkit's event priority: the one the plugin uses. */
public enum EventPriority {
    NORMAL
}
