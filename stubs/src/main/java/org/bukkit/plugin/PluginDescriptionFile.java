package org.bukkit.plugin;

/** Stand-in for Bukkit's plugin description: the name and version that plugin.yml gives. */
public class PluginDescriptionFile {
    private final String name;
    private final String version;

    public PluginDescriptionFile(final String name, final String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
