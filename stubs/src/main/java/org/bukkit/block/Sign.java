package org.bukkit.block;

/** Stand-in for Bukkit's sign state: its lines. */
public interface Sign extends BlockState {
    String getLine(int index);
}
