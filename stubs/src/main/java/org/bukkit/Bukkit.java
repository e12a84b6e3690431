package org.bukkit;

import org.bukkit.command.PluginCommand;

/** Stand-in for Bukkit's static access to the running server: only what the plugin calls. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /** Called by the server that starts; a new stand-in server replaces the former one. */
    public static void setServer(final Server newServer) {
        // A second call replaces the server in this stub; Bukkit throws instead.
        server = newServer;
    }

    public static PluginCommand getPluginCommand(final String name) {
        return server.getPluginCommand(name);
    }
}
