package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's player: only the members the plugin calls. */
public interface Player extends CommandSender {
    String getName();

    World getWorld();

    boolean hasPermission(String permission);

    boolean isOp();

    void damage(double amount);
}
