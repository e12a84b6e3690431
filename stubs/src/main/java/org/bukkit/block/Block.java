package org.bukkit.block;

/** Stand-in for Bukkit's block: its state, a Sign for a sign. */
public interface Block {
    BlockState getState();
}
