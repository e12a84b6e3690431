package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's plugin manager: only the members the plugin calls. */
public interface PluginManager {
    boolean isPluginEnabled(String name);

    void disablePlugin(JavaPlugin plugin);

    void registerEvents(Listener listener, JavaPlugin plugin);
}
