/*
 * Stores a command's usage line, owning plugin and executor for later lookup.
 */
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's plugin command: a command of plugin.yml, its usage line and executor. */
public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(final String name, final String usage, final JavaPlugin plugin) {
        super(name);
        this.usage = usage;
        this.plugin = plugin;
    }

    public void setExecutor(final CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public String getUsage() {
        return usage;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
