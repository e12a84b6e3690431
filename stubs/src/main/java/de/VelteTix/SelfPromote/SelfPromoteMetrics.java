package de.VelteTix.SelfPromote;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the plugin-metrics client, whose statistics server can't be reached here: it sends
 * nothing.
 */
public class SelfPromoteMetrics {
    private final JavaPlugin plugin;

    public SelfPromoteMetrics(final JavaPlugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public void start() {
        System.out.println("[" + plugin.getDescription().getName() + "] Metrics stand-in started; it sends nothing.");
    }
}
