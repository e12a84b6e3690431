package org.bukkit.block;

/** Stand-in for Bukkit's block state. */
public interface BlockState {
}
