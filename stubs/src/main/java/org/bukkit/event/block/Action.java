package org.bukkit.event.block;

/** Stand-in for Bukkit's click actions: the one the stand-in server makes. */
public enum Action {
    RIGHT_CLICK_BLOCK
}
