package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/** Stand-in for Bukkit's server interface: only the members the plugin calls. */
public interface Server {
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    CommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    PluginCommand getPluginCommand(String name);
}
