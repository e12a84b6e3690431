package org.bukkit.command;

/** Stand-in for Bukkit's command: its name. */
public class Command {
    private final String name;

    public Command(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
