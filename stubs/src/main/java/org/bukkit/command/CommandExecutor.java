package org.bukkit.command;

/** Stand-in for Bukkit's command executor; returning false shows the command's usage line. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
