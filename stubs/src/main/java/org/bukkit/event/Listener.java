package org.bukkit.event;

/** Stand-in for Bukkit's listener marker: its EventHandler methods receive events. */
public interface Listener {
}
